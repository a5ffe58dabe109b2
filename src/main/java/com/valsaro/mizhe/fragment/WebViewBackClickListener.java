package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * Back button that forwards to the activity's onBackPressed.
 */
final class WebViewBackClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    WebViewBackClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.getActivity().onBackPressed();
    }
}
