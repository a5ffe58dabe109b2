/*
 * Captcha callback that calls BindNoAccountFromThirdFragment.sendAuthCode for the stored fragment
 * once CaptchaDialog reports the captcha as verified.
 */
package com.valsaro.mizhe.module.bind.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.CaptchaDialog;

final class BindNoAccountCallbackListener
    implements CaptchaDialog.CaptchaListener
{
    @Override
    public final void onVerified()
    {
        BindNoAccountFromThirdFragment.sendAuthCode(fragment);
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountCallbackListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
