/*
 * Forwards a click on the Alipay bind action to BindAlipayFragment.bindAlipay, passing the
 * fragment captured at construction; the listener keeps no other state.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BindAlipayActionClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        BindAlipayFragment.bindAlipay(fragment);
    }

    final BindAlipayFragment fragment;

    BindAlipayActionClickListener(BindAlipayFragment bindalipayfragment)
    {
        fragment = bindalipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
