/*
 * Handler that moves the web view screen's progress bar on messages with code 1001; messages with
 * any other code are ignored.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class ProgressHandler extends Handler {

    final AlipayWebViewActivity activity;

    ProgressHandler(AlipayWebViewActivity activity) {
        this.activity = activity;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1001: {
                int percent = msg.arg1;
                // Multiplies the percentage by 100 to reach the window progress scale that ends at
                // 10000, so 37 becomes 3700.
                percent = (percent * 10000) / 100;
                activity.setSupportProgress(percent);
            }
            break;
        }
    }
}
