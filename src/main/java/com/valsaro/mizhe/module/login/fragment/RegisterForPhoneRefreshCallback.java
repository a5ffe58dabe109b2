/*
 * Connects CaptchaDialog to RegisterForPhoneFragment: when onVerified fires, the fragment's static
 * sendAuthCode is called, so a new auth-code request is sent once the captcha passes.
 */
package com.valsaro.mizhe.module.login.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.CaptchaDialog;

final class RegisterForPhoneRefreshCallback implements CaptchaDialog.CaptchaListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneRefreshCallback(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onVerified() {
        RegisterForPhoneFragment.sendAuthCode(this.fragment);
    }
}
