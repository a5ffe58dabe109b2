/*
 * Dialog button handler for RebateCoinApplyFragment whose only action is to dismiss the dialog.
 * The which argument is ignored, so any button it is attached to closes the dialog.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final RebateCoinApplyFragment fragment;

    DismissDialogListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
