/*
 * Dialog button handler that loads the URL captured at construction into the web view after
 * passing it through HttpsGate.turn.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.mizhe.net.https.HttpsGate;

final class UrlLoadClickListener implements DialogInterface.OnClickListener {
    final WebViewActivity webViewActivity;
    final String url;

    UrlLoadClickListener(WebViewActivity webViewActivity, String url) {
        this.webViewActivity = webViewActivity;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        webViewActivity.webView.loadUrl(HttpsGate.turn(url));
    }
}
