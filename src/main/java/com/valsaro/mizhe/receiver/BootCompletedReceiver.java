/*
 * Reacts to device boot by posting a BootCompletedTask to run one second later. When logging is
 * enabled it first shows a debug toast.
 */
package com.valsaro.mizhe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.ToastUtils;

public class BootCompletedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if(LogUtils.enabled){
            ToastUtils.showToast("BootCompletedReceiver", Toast.LENGTH_SHORT);
        }

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // new Handler() binds to the looper of the thread running onReceive, the main thread
            // for a manifest receiver. The task runs after onReceive has returned.
            new Handler().postDelayed(new BootCompletedTask(this), 1000);
        }

    }
}
