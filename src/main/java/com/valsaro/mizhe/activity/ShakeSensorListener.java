package com.valsaro.mizhe.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * Detects a shake from accelerometer readings for WebViewActivity. On a shake it vibrates unless
 * the activity is muted, plays a sound, turns shake detection off and calls a JavaScript function
 * in the page. Readings are sampled at most once per 100 ms; the change in the sum of x, y and |z|
 * between samples is scaled by the elapsed time and compared with a threshold. After a trigger the
 * listener unregisters itself, so it has to be registered again (as WebViewSensorHandler does)
 * before another shake is detected.
 */
final class ShakeSensorListener implements SensorEventListener {

    final WebViewActivity activity;
    /**
     * Time of the last accepted shake, used to keep at least SHAKE_INTERVAL ms between triggers.
     */
    long lastShakeTime;
    long lastUpdateTime;
    float lastX;
    float lastY;
    float lastZ;
    /**
     * Values from the previous accepted sample; while prevX is 0, which is its initial value, the
     * distance is not computed and the sample only seeds these fields.
     */
    float prevX;
    float prevY;
    float prevZ;

    ShakeSensorListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
        lastShakeTime = 0L;
        prevX = 0.0f;
        prevY = 0.0f;
        prevZ = 0.0f;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final int UPDATE_INTERVAL = 100;
    private static final int SHAKE_THRESHOLD = 950;
    private static final int SHAKE_INTERVAL = 1000;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int type = event.sensor.getType();
        LogUtils.debug("shake", "type :" + type);

        if (type == Sensor.TYPE_ACCELEROMETER) {
            long curTime = System.currentTimeMillis();
            // 每100毫秒检测一次
            if ((curTime - lastUpdateTime) > UPDATE_INTERVAL) {
                long timeInterval = curTime - lastUpdateTime;
                lastUpdateTime = curTime;
                lastX = event.values[SensorManager.DATA_X];
                lastY = event.values[SensorManager.DATA_Y];
                // Only z is folded to its absolute value; x and y keep their signs in the sum.
                lastZ = Math.abs(values[SensorManager.DATA_Z]);

                float shakeDistance = 0f;
                if (prevX != 0) {
                    // Example: the sum goes from 10.0 to 30.0 over 200 ms, giving 20 / 200 * 10000
                    // = 1000, which is above 950 and triggers; a change of 2.0 over the same 200
                    // ms gives only 100.
                    shakeDistance = Math.abs(lastX + lastY + lastZ - prevX - prevY - prevZ)
                            / timeInterval * 10000;
                }

                if (shakeDistance > SHAKE_THRESHOLD
                        && ((curTime - lastShakeTime) > SHAKE_INTERVAL)) {
                    lastShakeTime = curTime;
                    if (!activity.muted) {
                        Vibrator vibrator = (Vibrator) activity
                                .getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(200);
                    }
                    try {
                        // MediaPlayer.create returns null when the resource cannot be prepared;
                        // otherwise the completion listener releases the player once playback
                        // ends.
                        MediaPlayer mMediaPlayer = MediaPlayer.create(
                                activity,
                                R.raw.hangout_ringtone);
                        if (mMediaPlayer != null) {
                            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    mp.release();
                                }
                            });
                            mMediaPlayer.start();
                        }
                    } catch (Exception ae) {
                        MobclickAgent.reportError(activity, "play sound ERRO:" + ae.toString());
                    }
                    // Detection is switched off and the listener removed before the page callback
                    // runs, so one shake leads to one JavaScript call; shakeCallback is inserted
                    // as the function name exactly as stored.
                    activity.shakeEnabled = false;
                    activity.sensorManager.unregisterListener(activity.shakeListener);
                    activity.webView.loadUrl(String.format("javascript:%s()", activity.shakeCallback));
                }
                // The previous values are updated on every accepted sample, whether or not it
                // triggered.
                prevX = lastX;
                prevY = lastY;
                prevZ = lastZ;
            }
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
