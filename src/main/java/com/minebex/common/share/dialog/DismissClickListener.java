/*
 * Click handler for the custom top area of the share dialog; a tap there dismisses the dialog and
 * so fires its dismiss listener.
 */
package com.minebex.common.share.dialog;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

    final ShareDialog shareDialog;

    final Dialog dialog;

    DismissClickListener(ShareDialog shareDialog, Dialog dialog) {
        this.shareDialog = shareDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }

}
