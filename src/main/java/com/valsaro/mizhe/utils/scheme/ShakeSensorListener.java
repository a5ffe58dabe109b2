/*
 * Detects a shake from accelerometer readings and reports it to the page. Events are sampled at
 * most every 100 ms. A shake fires when the sum x + y + |z| changes fast enough and 1000 ms have
 * passed since the last shake. It then vibrates for 200 ms unless muted, plays the ringtone,
 * clears the listening flag, unregisters itself and loads the stored callback, so a further shake
 * is only seen after ShakeRunnable registers it again.
 */
package com.valsaro.mizhe.utils.scheme;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.scheme.WebBridge.ShakeAction;

final class ShakeSensorListener implements SensorEventListener {

    /**
     * 摇动速度阈值
     */
    protected static final int SPEED_SHRESHOLD = 950;

    /**
     * 检测的时间间隔
     */
    protected static final int UPTATE_INTERVAL_TIME = 100;

    final ShakeAction shakeAction;

    protected float x;

    protected float y;

    protected float z;

    protected long lastTime;

    protected long lastShakeTime;

    protected float lastX;

    protected float lastY;

    protected float lastZ;

    ShakeSensorListener(ShakeAction shakeAction) {
        this.shakeAction = shakeAction;
        lastShakeTime = 0;
        lastX = 0;
        lastY = 0;
        lastZ = 0;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - lastTime;
        // lastTime starts at 0, so the first event always passes; events under 100 ms after the
        // last sample are dropped without touching the stored values.
        if (timeInterval > UPTATE_INTERVAL_TIME) {
            lastTime = currentTime;
            x = event.values[SensorManager.DATA_X];
            y = event.values[SensorManager.DATA_Y];
            z = Math.abs(values[SensorManager.DATA_Z]);

            float speed = 0;
            // Before any stored reading lastX is 0, so the speed stays 0 and the first sample
            // cannot fire.
            if (lastX != 0) {
                // For example, a change of 11 in the summed axes over 110 ms gives 11 / 110 *
                // 10000 = 1000, above the 950 threshold, while a change of 10 gives about 909 and
                // is ignored.
                speed = Math.abs(x + y + z - lastX - lastY - lastZ) / timeInterval * 10000;
            }
            if (speed > SPEED_SHRESHOLD) {
                if ((currentTime - lastShakeTime) > 1000) {
                    lastShakeTime = currentTime;
                    if (!shakeAction.muted) {
                        Vibrator vibrator = (Vibrator)shakeAction.webBridge.activity
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }

                    MediaPlayer player = MediaPlayer.create(shakeAction.webBridge.activity,
                            R.raw.hangout_ringtone);
                    if (player != null) {
                        player.setOnCompletionListener(new ReleasePlayerListener(shakeAction));
                        player.start();
                    }

                    shakeAction.listening = false;
                    shakeAction.sensorManager.unregisterListener(shakeAction.shakeListener);
                    shakeAction.webBridge.webView
                            .loadUrl(String.format("javascript:%s", shakeAction.callback));
                }
            }
            lastX = x;
            lastY = y;
            lastZ = z;
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

}
