/*
 * Handles a tap on RegisterForPhoneFragment's get-code button. It calls the fragment's static
 * sendAuthCode, then records a register_code_click analytics event whose page parameter is the
 * fragment's simple class name.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;

final class RegisterForPhoneCodeClickListener implements View.OnClickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneCodeClickListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        RegisterForPhoneFragment.sendAuthCode(this.fragment);
        AnalyticsManager.peekInstance().trackEventInstant("register_code_click", (new ParamsBuilder()).put("page", RegisterForPhoneFragment.class.getSimpleName()).getParams());
    }
}
