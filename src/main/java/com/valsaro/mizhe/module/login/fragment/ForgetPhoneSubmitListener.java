/*
 * A submit-button listener that passes its ForgetByPhoneFragment to the static
 * ForgetByPhoneFragment.submitNewPassword on every tap. It holds no other state.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ForgetPhoneSubmitListener
        implements View.OnClickListener
{
    final ForgetByPhoneFragment fragment;

    ForgetPhoneSubmitListener(ForgetByPhoneFragment paramForgetByPhoneFragment)
    {
        this.fragment = paramForgetByPhoneFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        ForgetByPhoneFragment.submitNewPassword(this.fragment);
    }
}
