/*
 * Dialog button handler that calls BindMibeiAliPayFragment.bindAliPay for the stored fragment when
 * pressed. It ignores both the dialog and the button index it receives.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class BindMibeiAliPayNegativeListener
    implements android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BindMibeiAliPayFragment.bindAliPay(fragment);
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPayNegativeListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
