/*
 * Handles two message codes for WebViewActivity. Code 200 passes arg1 to setSupportProgress. Code
 * 1000 opens the share dialog again with the sharePlatform already stored and shares directly when
 * the dialog returns a nonzero channel.
 */
package com.valsaro.mizhe.activity;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class WebViewProgressHandler extends Handler {

    final WebViewActivity activity;

    WebViewProgressHandler(WebViewActivity webViewActivity) {
        super();
        activity = webViewActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 200) {
            try {
                activity.setSupportProgress(msg.arg1);
            } catch (NullPointerException ne) {
                ne.printStackTrace();
            }
        } else if (msg.what == 1000) {
            int ret = activity.showShareDialog(activity, activity.sharePlatform);
            if (ret != 0) {
                activity.shareToChannel(ret);
            }
        }
    }

}
