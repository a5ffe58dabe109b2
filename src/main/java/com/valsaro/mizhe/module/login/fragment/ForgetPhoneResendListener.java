/*
 * A resend-button listener that asks ForgetByPhoneFragment to send a new code. The number used is
 * whatever the fragment's phone field holds at click time.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ForgetPhoneResendListener
        implements View.OnClickListener
{
    final ForgetByPhoneFragment fragment;

    ForgetPhoneResendListener(ForgetByPhoneFragment paramForgetByPhoneFragment)
    {
        this.fragment = paramForgetByPhoneFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        this.fragment.sendAuthCode(this.fragment.phone);
    }
}
