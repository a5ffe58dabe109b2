/*
 * A click listener that hands its FastRegisterFragment to the static
 * FastRegisterFragment.submitRegister on every tap. It keeps no state besides that fragment.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FastRegisterSubmitListener
        implements View.OnClickListener
{
    final FastRegisterFragment fragment;

    FastRegisterSubmitListener(FastRegisterFragment paramFastRegisterFragment)
    {
        this.fragment = paramFastRegisterFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        FastRegisterFragment.submitRegister(this.fragment);
    }
}
