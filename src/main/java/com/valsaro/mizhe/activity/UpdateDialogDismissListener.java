/*
 * Finishes the hosting UpdateDialogActivity whenever its dialog is dismissed, whether by a button,
 * the back key or any other route, so the activity closes together with its dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {

    final UpdateDialogActivity activity;

    UpdateDialogDismissListener(UpdateDialogActivity updateDialogActivity) {
        this.activity = updateDialogActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

}
