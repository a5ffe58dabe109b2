/*
 * Detects a shake from accelerometer events (sensor type 1) sampled at most every 100 ms. On a
 * shake it vibrates when the fragment is not paused, plays a ringtone, and stops shake listening.
 * It then calls the page's JavaScript function named by shakeCallback. Listening stays off after
 * one shake until WebViewSensorHandler registers it again.
 */
package com.valsaro.mizhe.fragment;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.LogUtils;

final class WebViewShakeListener implements SensorEventListener {
    final WebViewFragment fragment;
    /**
     * lastShakeTime enforces at least one second between shakes.
     */
    long lastShakeTime = 0;
    /**
     * lastUpdateTime starts at 0, so the first event always passes the 100 ms test.
     */
    long lastUpdateTime;
    float prevX = 0.0f;
    float prevY = 0.0f;
    float prevZ = 0.0f;
    float x;
    float y;
    float z;

    WebViewShakeListener(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        LogUtils.debug("shake", "type :" + sensorType);
        if (sensorType == 1) {
            long current = System.currentTimeMillis();
            if (current - this.lastUpdateTime > 100) {
                long timeBetween = current - this.lastUpdateTime;
                this.lastUpdateTime = current;
                this.x = event.values[0];
                this.y = event.values[1];
                // z is taken as an absolute value, while x and y keep their sign.
                this.z = Math.abs(values[2]);
                float speed = 0.0f;
                // prevX of 0 marks "no previous sample", and so does a real reading of exactly 0.
                // Speed then stays 0.
                if (this.prevX != 0.0f) {
                    // Only the sum of the three components is compared. A sum rising from 10 to 12
                    // over 100 ms gives 2 / 100 × 10000 = 200, below 950; a change of 10 over 100
                    // ms gives 1000, which is a shake.
                    speed = (Math.abs(((this.x + this.y) + this.z) - this.prevX - this.prevY - this.prevZ) / ((float) timeBetween)) * 10000.0f;
                }
                // Both a high speed and more than 1000 ms since the last shake are required.
                if (speed > 950.0f && current - this.lastShakeTime > 1000) {
                    this.lastShakeTime = current;
                    if (!this.fragment.paused) {
                        ((Vibrator) this.fragment.getActivity().getSystemService("vibrator")).vibrate(200L);
                    }
                    MediaPlayer player = MediaPlayer.create(this.fragment.getActivity(), R.raw.hangout_ringtone);
                    if (player != null) {
                        // The player is released once playback ends.
                        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp.release();
                            }
                        });
                        player.start();
                    }
                    this.fragment.shakeEnabled = false;
                    // The fragment's listener is unregistered and shakeEnabled cleared, so only
                    // one shake fires per registration.
                    this.fragment.sensorManager.unregisterListener(this.fragment.sensorListener);
                    if (this.fragment.webView != null) {
                        // A shakeCallback of onShake, for example, becomes the call
                        // javascript:onShake().
                        this.fragment.webView.loadUrl(String.format("javascript:%s()", this.fragment.shakeCallback));
                    }
                }
                // The previous values are updated on every sample taken, whether or not it was a
                // shake.
                this.prevX = this.x;
                this.prevY = this.y;
                this.prevZ = this.z;
            }
        }
    }
}
