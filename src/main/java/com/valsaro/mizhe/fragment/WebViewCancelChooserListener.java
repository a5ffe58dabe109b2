/*
 * Cancels a pending WebView file choice when the dialog is dismissed by this button. Each stored
 * file-path callback that is set gets null and is cleared, and fileChooserMode is turned off.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class WebViewCancelChooserListener implements DialogInterface.OnClickListener {
    final WebViewFragment fragment;

    WebViewCancelChooserListener(WebViewFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.fragment.filePathCallbackSingle != null) {
            // Answering with null reports that nothing was picked. Clearing the field keeps a
            // later result from reaching a callback that has already been answered.
            this.fragment.filePathCallbackSingle.onReceiveValue(null);
            this.fragment.filePathCallbackSingle = null;
        }
        if (this.fragment.filePathCallbacks != null) {
            this.fragment.filePathCallbacks.onReceiveValue(null);
            this.fragment.filePathCallbacks = null;
        }
        // This runs whether or not either callback was set.
        this.fragment.fileChooserMode = false;
    }
}
