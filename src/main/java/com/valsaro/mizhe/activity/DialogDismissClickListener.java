/*
 * Closes the dialog given at construction on any click; the stored HomeActivity is not read by the
 * click handler.
 */
package com.valsaro.mizhe.activity;

import android.app.Dialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DialogDismissClickListener implements View.OnClickListener {
    final HomeActivity activity;
    final Dialog dialog;

    DialogDismissClickListener(HomeActivity homeActivity, Dialog dialog) {
        this.activity = homeActivity;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Dismisses only the dialog passed in at construction, whatever view was clicked.
        this.dialog.dismiss();
    }
}
