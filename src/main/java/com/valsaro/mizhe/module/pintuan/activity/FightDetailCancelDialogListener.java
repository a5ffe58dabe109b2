/*
 * Closes the "start a group" prompt shown by the add-to-cart listener when cancel is chosen. The
 * cart is left as it is, and the loading dialog was already dismissed before the prompt opened.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class FightDetailCancelDialogListener implements DialogInterface.OnClickListener {
    final FightDetailAddCartListener parent;

    FightDetailCancelDialogListener(FightDetailAddCartListener parent) {
        this.parent = parent;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
