/*
 * Dialog button handler that calls BindMibeiAliPayFragment.goToBindPhone for the stored fragment
 * whenever pressed. It ignores which dialog and which button index triggered it.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class BindMibeiAliPayPositiveListener
    implements android.content.DialogInterface.OnClickListener
{
    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        BindMibeiAliPayFragment.goToBindPhone(fragment);
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPayPositiveListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
