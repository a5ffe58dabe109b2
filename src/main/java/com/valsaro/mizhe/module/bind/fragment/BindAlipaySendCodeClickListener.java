/*
 * On click, stores the value from MizheUtils.generateRandomCode in the fragment's phone field and
 * then calls BindAlipayFragment.requestAuthCode for that fragment.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class BindAlipaySendCodeClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        // The assignment comes before the request call, so the field already holds the new value
        // when requestAuthCode runs.
        fragment.phone = MizheUtils.generateRandomCode();
        BindAlipayFragment.requestAuthCode(fragment);
    }

    final BindAlipayFragment fragment;

    BindAlipaySendCodeClickListener(BindAlipayFragment bindalipayfragment)
    {
        fragment = bindalipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
