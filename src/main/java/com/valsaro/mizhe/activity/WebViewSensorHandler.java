/*
 * Turns shake detection on when any message arrives. Without an accelerometer it shows a toast and
 * stops; otherwise it sets up the shake listener, removes any earlier registration of it and
 * registers it again at normal delay.
 */
package com.valsaro.mizhe.activity;

import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class WebViewSensorHandler extends Handler {

    final WebViewActivity activity;

    WebViewSensorHandler(WebViewActivity webViewActivity) {
        super();
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (activity.accelerometer == null) {
            ToastUtils.showToast(R.string.not_found_sensor_listener);
            return;
        }
        activity.initSensorListener();
        if (activity.sensorManager != null && activity.shakeListener != null) {
            // Unregistering first means each message ends with one fresh registration, including
            // after ShakeSensorListener has removed itself.
            activity.sensorManager.unregisterListener(activity.shakeListener);
            // registerListener returns false when the listener could not be registered; that path
            // shows the same toast as a missing accelerometer, and shakeEnabled is set only on
            // success.
            if (!activity.sensorManager.registerListener(activity.shakeListener, activity.accelerometer, SensorManager.SENSOR_DELAY_NORMAL)) {
                ToastUtils.showToast(R.string.not_found_sensor_listener);
            } else {
                activity.shakeEnabled = true;
            }
        }
    }

}
