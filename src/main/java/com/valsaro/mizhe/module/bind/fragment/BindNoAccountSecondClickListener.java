/*
 * Click handler that forwards to BindNoAccountFromThirdFragment.submitBind with the stored
 * fragment; it holds no state beyond that reference and checks nothing itself.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindNoAccountSecondClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindNoAccountFromThirdFragment.submitBind(fragment);
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountSecondClickListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
