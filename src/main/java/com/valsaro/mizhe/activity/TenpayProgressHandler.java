/*
 * Handler that turns progress messages for the Tenpay web view into the activity's support
 * progress bar value; only messages whose what is 1001 are used.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class TenpayProgressHandler extends Handler {

    final TenpayWebViewActivity activity;

    TenpayProgressHandler(TenpayWebViewActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1001) {
            // arg1 is scaled by 100, mapping 0 to 100 onto 0 to 10000; for example, arg1 50
            // becomes 5000.
            int progrees = msg.arg1 * 10000 / 100;
            activity.setSupportProgress(
                    progrees);
        }
    }
}
