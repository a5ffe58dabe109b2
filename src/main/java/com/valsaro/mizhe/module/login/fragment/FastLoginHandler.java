/*
 * Runs on this Handler's looper and turns message code 1 into a call to
 * FastLoginFragment.checkUpstreamSms. This is how each 5-second recheck posted by
 * FastLoginSmsListener reaches the fragment. Other codes are ignored.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class FastLoginHandler extends Handler {

    final FastLoginFragment fragment;

    FastLoginHandler(FastLoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                FastLoginFragment.checkUpstreamSms(this.fragment);
                break;
            default:
                break;
        }
    }
}
