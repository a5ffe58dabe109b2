/*
 * Passes a click to BindMibeiAliPayFragment.sendAuthCode for the stored fragment; the listener
 * itself checks nothing and holds only the fragment reference.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindMibeiAliPayClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindMibeiAliPayFragment.sendAuthCode(fragment);
    }

    final BindMibeiAliPayFragment fragment;

    BindMibeiAliPayClickListener(BindMibeiAliPayFragment bindmibeialipayfragment)
    {
        fragment = bindmibeialipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
