/*
 * Dialog button handler that closes its dialog; SubmitPayClickListener attaches it to the
 * acknowledge button of the presell agreement reminder.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SubmitPayClickListener parent;

    DismissDialogListener(SubmitPayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
