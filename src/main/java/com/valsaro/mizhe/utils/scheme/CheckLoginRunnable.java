/*
 * Answers a page's login check by calling its JavaScript callback with 1 when UserSession reports
 * a logged-in user and 0 otherwise; for example, callback isIn gives javascript:isIn(1).
 */
package com.valsaro.mizhe.utils.scheme;

import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.scheme.WebBridge.CheckLoginAction;

final class CheckLoginRunnable implements Runnable {
    final CheckLoginAction checkLoginAction;

    final String callback;

    CheckLoginRunnable(CheckLoginAction checkLoginAction, String callback) {
        this.checkLoginAction = checkLoginAction;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Without a WebView there is nowhere to deliver the answer, so the callback is skipped.
        if (checkLoginAction.webBridge.webView != null) {
            if (UserSession.isLoggedIn()) {
                checkLoginAction.webBridge.webView.loadUrl(String
                        .format("javascript:%s(1)", callback));
            } else {
                checkLoginAction.webBridge.webView.loadUrl(String
                        .format("javascript:%s(0)", callback));
            }
        }
    }
}
