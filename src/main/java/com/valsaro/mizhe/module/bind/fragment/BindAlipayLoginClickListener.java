/*
 * On click, opens LoginActivity from the Alipay bind screen. The intent carries page_type 2 and is
 * started through ActivityNavigator.startActivityHold with the fragment's host activity.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindAlipayLoginClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        // The host activity serves both as the intent's context and as the activity handed to the
        // navigator.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        intent.putExtra("page_type", 2);
        ActivityNavigator.startActivityHold(fragment.getActivity(), intent);
    }

    final BindAlipayFragment fragment;

    BindAlipayLoginClickListener(BindAlipayFragment bindalipayfragment)
    {
        fragment = bindalipayfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
