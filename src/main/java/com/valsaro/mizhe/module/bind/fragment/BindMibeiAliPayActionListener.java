/*
 * Passes a click on the confirm action to BindMibeiAliPayFragment.confirmBind for the fragment
 * captured when the listener was built; nothing else is stored or checked.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindMibeiAliPayActionListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindMibeiAliPayFragment.confirmBind(fragment);
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPayActionListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
