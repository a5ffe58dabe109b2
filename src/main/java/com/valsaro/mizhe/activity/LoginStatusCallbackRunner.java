/*
 * Calls a JavaScript function named by the page with 1 when a user is logged in and with 0
 * otherwise.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.user.UserSession;

final class LoginStatusCallbackRunner implements Runnable {
    final WebViewActivity.JsBridge bridge;
    final String callback;

    LoginStatusCallbackRunner(WebViewActivity.JsBridge jsBridge, String callback) {
        bridge = jsBridge;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (UserSession.isLoggedIn()) {
            // The name is inserted as given, so a callback "onLogin" loads javascript:onLogin(1).
            bridge.webViewActivity.webView.loadUrl(String.format("javascript:%s(1)", callback));
        } else {
            bridge.webViewActivity.webView.loadUrl(String.format("javascript:%s(0)", callback));
        }
    }
}
