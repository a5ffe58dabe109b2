/*
 * On click, opens the user agreement page in WebViewActivity. The intent passes a fixed page
 * address and the deal_with_user string as the title, and is started with
 * ActivityNavigator.startActivityWithSlide.
 */
package com.valsaro.mizhe.module.bind.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindNoAccountAgreementClickListener
    implements android.view.View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
        intent.putExtra("url", "http://m.shop.example/help/agreement.html");
        // The title is resolved through the fragment's getString, so the fragment must be attached
        // to its activity when the click happens.
        intent.putExtra("title", fragment.getString(R.string.deal_with_user));
        ActivityNavigator.startActivityWithSlide(fragment.getActivity(), intent);
    }

    final BindNoAccountFromThirdFragment fragment;

    BindNoAccountAgreementClickListener(BindNoAccountFromThirdFragment bindnoaccountfromthirdfragment)
    {
        fragment = bindnoaccountfromthirdfragment;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }
}
