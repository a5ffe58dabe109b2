/*
 * Forwards a dialog's dismissal to the listener's onShareDialogDismiss, so the callback runs
 * however the dialog closed; a null listener is skipped.
 */
package com.minebex.common.share.dialog;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {

    final ShareDialog shareDialog;

    final ShareAdapter.ShareListener callback;

    DismissCallbackListener(ShareDialog shareDialog, ShareAdapter.ShareListener callback) {
        this.shareDialog = shareDialog;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (callback != null) {
            callback.onShareDialogDismiss();
        }
    }

}
