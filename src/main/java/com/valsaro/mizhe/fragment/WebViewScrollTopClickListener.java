/*
 * Handles the back-to-top button: it scrolls the web view to its origin and hides the button.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class WebViewScrollTopClickListener implements View.OnClickListener {
    final WebViewFragment fragment;

    WebViewScrollTopClickListener(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.fragment.webView.scrollTo(0, 0);
        this.fragment.backTopButton.setVisibility(View.GONE);
    }
}
