/*
 * Dialog button listener that answers a pending JavaScript dialog from a WebView by calling
 * confirm on the JsResult it was built with, whatever button index it receives.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.valsaro.android.nuwa.Hack;

final class JsConfirmDialogListener implements DialogInterface.OnClickListener {

    final WebViewActivity activity;
    final JsResult jsResult;

    JsConfirmDialogListener(WebViewActivity webViewActivity, JsResult result) {
        activity = webViewActivity;
        jsResult = result;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Confirming resolves the page's waiting dialog call as accepted.
        jsResult.confirm();
    }

}
