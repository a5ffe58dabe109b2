/*
 * Cancel handler for the file chooser dialog: it answers each pending WebView file callback that
 * exists with null and then clears it.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class FileChooserCancelListener implements DialogInterface.OnClickListener {
    final WebViewActivity activity;

    FileChooserCancelListener(WebViewActivity webViewActivity) {
        activity = webViewActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (activity.filePathCallback != null) {
            // Passing null tells the page that no file was chosen, and clearing the field stops
            // the same callback from being answered twice.
            activity.filePathCallback.onReceiveValue(null);
            activity.filePathCallback = null;
        }
        if (activity.filePathCallbackLollipop != null) {
            activity.filePathCallbackLollipop.onReceiveValue(null);
            activity.filePathCallbackLollipop = null;
        }
    }
}
