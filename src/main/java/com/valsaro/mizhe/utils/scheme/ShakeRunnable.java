/*
 * Starts or restarts shake detection on the UI thread after ShakeAction handles a request. It
 * registers the shared ShakeSensorListener on the accelerometer again and sets the action's
 * listening flag on success. With no accelerometer, or when registration fails, it shows a toast
 * instead. When relisten is set it also plays the ringtone once.
 */
package com.valsaro.mizhe.utils.scheme;

import android.hardware.SensorManager;
import android.media.MediaPlayer;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;
import com.valsaro.mizhe.utils.scheme.WebBridge.ShakeAction;

final class ShakeRunnable implements Runnable {
    final boolean relisten;

    final ShakeAction shakeAction;

    ShakeRunnable(ShakeAction shakeAction, boolean relisten) {
        this.shakeAction = shakeAction;
        this.relisten = relisten;
    }

    @Override
    public final void run() {
        if (shakeAction.accelerometer == null) {
            ToastUtils.showToast(R.string.not_found_sensor_listener);
        } else {
            if (shakeAction.sensorManager != null && shakeAction.shakeListener != null) {
                // Unregistering first keeps the listener from being registered twice when the page
                // asks to listen again while still listening.
                shakeAction.sensorManager.unregisterListener(shakeAction.shakeListener);
                boolean flag = shakeAction.sensorManager.registerListener(shakeAction.shakeListener,
                        shakeAction.accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
                if (!flag) {
                    ToastUtils.showToast(R.string.not_found_sensor_listener);
                } else {
                    shakeAction.listening = true;
                }
            }
        }
        if (relisten) {
            // MediaPlayer.create returns null when no player can be made, hence the check;
            // ReleasePlayerListener frees the player after playback.
            MediaPlayer player = MediaPlayer.create(shakeAction.webBridge.activity,
                    R.raw.hangout_ringtone);
            if (player != null) {
                player.setOnCompletionListener(new ReleasePlayerListener(shakeAction));
                player.start();
            }
        }
    }
}
