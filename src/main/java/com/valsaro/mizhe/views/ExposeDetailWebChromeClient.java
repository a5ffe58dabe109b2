package com.valsaro.mizhe.views;

import android.webkit.WebChromeClient;

/**
 * The chrome client of an expose post's description (ExposeDetailWebView).
 */
class ExposeDetailWebChromeClient extends WebChromeClient {
    final ExposeDetailWebView webView;

    ExposeDetailWebChromeClient(ExposeDetailWebView webView) {
        this.webView = webView;
    }
}
