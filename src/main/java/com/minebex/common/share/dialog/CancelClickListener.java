/*
 * Click handler for the share dialog's cancel text; it dismisses the given dialog, which then
 * fires any dismiss listener set on it.
 */
package com.minebex.common.share.dialog;

import android.app.Dialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final ShareDialog shareDialog;

    final Dialog dialog;

    CancelClickListener(ShareDialog shareDialog, Dialog dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
