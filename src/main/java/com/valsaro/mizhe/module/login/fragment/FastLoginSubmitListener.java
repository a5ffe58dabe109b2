/*
 * Wires the fast-login submit button to FastLoginFragment: it keeps the fragment it was built
 * with, and each click hands that fragment to the login routine.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FastLoginSubmitListener
        implements View.OnClickListener
{
    final FastLoginFragment fragment;

    FastLoginSubmitListener(FastLoginFragment paramFastLoginFragment)
    {
        this.fragment = paramFastLoginFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes the owning fragment to the static FastLoginFragment.fastLogin on each submit
     * click.
     */
    @Override
    public final void onClick(View paramView) {
        FastLoginFragment.fastLogin(this.fragment);
    }
}
