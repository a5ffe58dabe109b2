/*
 * Receives message code 1, which RegisterForPhoneSmsListener posts with a 5-second delay, and
 * calls RegisterForPhoneFragment.checkUpstreamSms to poll again. Other codes are dropped. It runs
 * on the looper this Handler was created on.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.os.Handler;
import android.os.Message;

import com.valsaro.android.nuwa.Hack;

final class RegisterForPhoneHandler extends Handler {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneHandler(RegisterForPhoneFragment fragment) {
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
                RegisterForPhoneFragment.checkUpstreamSms(this.fragment);
                break;
            default:
                return;
        }
    }
}
