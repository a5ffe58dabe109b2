/*
 * Click listener owned by a FastRegisterFragment that builds its intent from that fragment's
 * activity and string resources on each tap.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class FastRegisterAgreementClickListener
        implements View.OnClickListener
{
    /**
     * getActivity returns null once the fragment is detached, so this listener relies on taps
     * arriving while it is attached.
     */
    final FastRegisterFragment fragment;

    FastRegisterAgreementClickListener(FastRegisterFragment paramFastRegisterFragment)
    {
        this.fragment = paramFastRegisterFragment;
        // Boolean.FALSE unboxes to false, so the print never runs and the branch only references
        // the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // Opens the user agreement page in WebViewActivity, titled with the deal_with_user string,
        // and starts it through startActivityWithSlide.
        Intent localIntent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        localIntent.putExtra("url", "http://m.shop.example/help/agreement.html");
        localIntent.putExtra("title", this.fragment.getString(R.string.deal_with_user));
        ActivityNavigator.startActivityWithSlide(this.fragment.getActivity(), localIntent);
    }
}
