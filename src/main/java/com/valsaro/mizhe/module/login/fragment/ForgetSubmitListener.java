/*
 * A submit-button listener that passes its ForgetFragment to the static
 * ForgetFragment.submitForget. ForgetKeyListener calls the same method for the Enter key.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ForgetSubmitListener
        implements View.OnClickListener
{
    final ForgetFragment fragment;

    ForgetSubmitListener(ForgetFragment paramForgetFragment)
    {
        this.fragment = paramForgetFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        ForgetFragment.submitForget(this.fragment);
    }
}
