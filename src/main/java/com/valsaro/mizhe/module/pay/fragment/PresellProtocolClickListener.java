/*
 * Opens the presell agreement page in the in-app web view with sharing turned off. The protocol
 * URL comes from the PayPresellInfo captured when the listener was made.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.model.PayPresellInfo;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class PresellProtocolClickListener implements View.OnClickListener {
    final PayFragment payFragment;
    final PayPresellInfo presellInfo;

    PresellProtocolClickListener(PayFragment parent, PayPresellInfo presell) {
        payFragment = parent;
        presellInfo = presell;
    }

    @Override
    public final void onClick(View view) {
        Intent i = new Intent(payFragment.getActivity(), WebViewActivity.class);
        // The URL is read from the captured object at click time and passed on unchanged.
        i.putExtra("url", presellInfo.mPresellProtocolUrl);
        i.putExtra("display_share", false);
        ActivityNavigator.startActivityWithSlide(payFragment.getActivity(), i);
    }
}
