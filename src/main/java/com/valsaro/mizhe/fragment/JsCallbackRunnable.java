/*
 * Task that reports the login state back to the page in the web fragment's WebView. It calls the
 * named JavaScript function with 1 when the user session is logged in and with 0 otherwise.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.UserSession;

final class JsCallbackRunnable implements Runnable
{
    final WebViewFragment.MizheJsInterface host;
    final String callbackName;

    JsCallbackRunnable(WebViewFragment.MizheJsInterface host, String callbackName)
    {
        this.host = host;
        this.callbackName = callbackName;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run()
    {
        if(host.fragment.webView != null)
        {
            // Example: callbackName onLogin gives javascript:onLogin(1) for a logged-in user. The
            // name is inserted as given, and nothing runs when the WebView is null.
            if(UserSession.isLoggedIn())
                host.fragment.webView.loadUrl(String.format("javascript:%s(1)", new Object[] {
                    callbackName
                }));
            else
                host.fragment.webView.loadUrl(String.format("javascript:%s(0)", new Object[] {
                    callbackName
                }));
        }
    }
}
