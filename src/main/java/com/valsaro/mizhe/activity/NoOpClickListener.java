/*
 * Dialog button handler with an empty body, so pressing the button runs no action of its own.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;

    NoOpClickListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
