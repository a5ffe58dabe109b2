/*
 * Click handler that requests an auth code by calling BindNoAccountFromThirdFragment.sendAuthCode
 * for the stored fragment. The captcha callback uses the same entry point after verification.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindNoAccountClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindNoAccountFromThirdFragment.sendAuthCode(fragment);
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountClickListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
