/*
 * Connects CaptchaDialog to FastLoginFragment: when the dialog reports successful verification,
 * onVerified calls the fragment's static sendAuthCode, so a new auth-code request goes out.
 */
package com.valsaro.mizhe.module.login.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.CaptchaDialog;

final class FastLoginRefreshCallback implements CaptchaDialog.CaptchaListener {

    final FastLoginFragment fragment;

    FastLoginRefreshCallback(FastLoginFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onVerified() {
        FastLoginFragment.sendAuthCode(this.fragment);
    }
}
