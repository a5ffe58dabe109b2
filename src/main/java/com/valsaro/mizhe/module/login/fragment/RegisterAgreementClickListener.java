/*
 * Opens the user agreement from RegisterFragment in WebViewActivity. It passes the page address as
 * the url extra and a string-resource title as the title extra, then launches the activity through
 * ActivityNavigator with a slide transition.
 */
package com.valsaro.mizhe.module.login.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class RegisterAgreementClickListener implements View.OnClickListener {

    final RegisterFragment fragment;

    RegisterAgreementClickListener(RegisterFragment fragment) {
        this.fragment = fragment;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
        // The address is fixed in code. Changing it means editing both this string and the
        // matching one in RegisterForPhoneAgreementClickListener.
        intent.putExtra("url", "http://m.shop.example/help/agreement.html");
        intent.putExtra("title", this.fragment.getString(R.string.deal_with_user));
        ActivityNavigator.startActivityWithSlide(this.fragment.getActivity(), intent);
    }
}
