/*
 * Shows the "message" extra as a short toast; InstallCallback sends it the award result text.
 */
package com.valsaro.mizhe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.valsaro.mizhe.utils.ToastUtils;

public class ToastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        String message= intent.getStringExtra("message");
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }
}
