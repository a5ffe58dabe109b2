/*
 * Tells the page that a share finished when a web view exists. It runs shareTag as JavaScript when
 * shareTag is set, and otherwise calls the page's afterShare() function.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.LogUtils;

final class WebViewShareRunnable implements Runnable {
    final WebViewFragment fragment;

    WebViewShareRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        if (this.fragment.webView != null) {
            LogUtils.error("WebViewActivity", "shared");
            if (!TextUtils.isEmpty(this.fragment.shareTag)) {
                // shareTag is run as a whole expression, with no parentheses added, unlike the
                // shake callback.
                this.fragment.webView.loadUrl("javascript:" + this.fragment.shareTag);
            } else {
                this.fragment.webView.loadUrl("javascript:afterShare()");
            }
        }
    }
}
