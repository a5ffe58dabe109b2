/*
 * Starts registration when RegisterForPhoneFragment's register button is tapped, by calling the
 * static doRegister. It then records a register_click analytics event whose page is the fragment's
 * simple class name. The event is recorded on every tap, whatever doRegister does.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.minebex.common.analyse.AnalyticsManager;

final class RegisterForPhoneRegisterClickListener implements View.OnClickListener {

    final RegisterForPhoneFragment fragment;

    RegisterForPhoneRegisterClickListener(RegisterForPhoneFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        RegisterForPhoneFragment.doRegister(this.fragment);
        AnalyticsManager.peekInstance().trackEventInstant("register_click", (new ParamsBuilder()).put("page", RegisterForPhoneFragment.class.getSimpleName()).getParams());
    }
}
