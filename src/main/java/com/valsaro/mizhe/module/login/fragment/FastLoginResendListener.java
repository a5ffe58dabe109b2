package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FastLoginResendListener
        implements View.OnClickListener
{
    final FastLoginFragment fragment;

    FastLoginResendListener(FastLoginFragment paramFastLoginFragment)
    {
        this.fragment = paramFastLoginFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A resend click passes the owning fragment to FastLoginFragment.sendAuthCode. This
     * listener keeps no state of its own.
     */
    @Override
    public final void onClick(View paramView) {
        FastLoginFragment.sendAuthCode(this.fragment);
    }
}
