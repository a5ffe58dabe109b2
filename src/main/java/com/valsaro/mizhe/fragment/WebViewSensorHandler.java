/*
 * Turns on shake detection for WebViewFragment for any message it receives. Without a shake sensor
 * it only shows a toast. Otherwise it sets up the listener, unregisters it and registers it again,
 * and sets shakeEnabled only when registration succeeds.
 */
package com.valsaro.mizhe.fragment;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class WebViewSensorHandler extends Handler {
    final WebViewFragment fragment;

    WebViewSensorHandler(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (this.fragment.shakeSensor == null) {
            ToastUtils.showToast(R.string.not_found_sensor_listener);
            return;
        }
        this.fragment.initSensorListener();
        // If initSensorListener leaves the manager or listener null, nothing more happens and no
        // toast appears.
        if (this.fragment.sensorManager != null && this.fragment.sensorListener != null) {
            // Unregistering first means repeated messages always start from a single fresh
            // registration.
            this.fragment.sensorManager.unregisterListener(this.fragment.sensorListener);
            // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL. A false return means the sensor could
            // not be registered.
            if (this.fragment.sensorManager.registerListener(this.fragment.sensorListener, this.fragment.shakeSensor, 3)) {
                this.fragment.shakeEnabled = true;
            } else {
                ToastUtils.showToast(R.string.not_found_sensor_listener);
            }
        }
    }
}
