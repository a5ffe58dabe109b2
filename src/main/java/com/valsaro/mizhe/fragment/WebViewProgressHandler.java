/*
 * Handles progress and share messages for WebViewFragment. Message 200 passes arg1 to the
 * activity's setSupportProgress, and a NullPointerException, as when no activity is attached, is
 * printed and ignored. Message 1000 reopens the share dialog with the share fields already stored,
 * for example by WebViewMessageHandler, and shares unless the index is 0.
 */
package com.valsaro.mizhe.fragment;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;

final class WebViewProgressHandler extends Handler {
    WebViewProgressHandler(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 200) {
            try {
                ((BaseActivity)this.fragment.getActivity()).setSupportProgress(msg.arg1);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 1000) {
            // Here code 1000 means "share again", whereas in WebViewMessageHandler it means a
            // user-info request.
            int index = this.fragment.showShareDialog(this.fragment.getActivity(), this.fragment.shareExtra);
            if (index != 0) {
                this.fragment.shareToChannel(index);
            }
        }
    }

    final WebViewFragment fragment;
}
