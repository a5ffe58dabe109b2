/*
 * Runs when the user accepts the "start a group" prompt. It sets ignoreMembership on the activity,
 * taps the confirm button again so the purchase is retried, and closes the prompt.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class FightDetailConfirmDialogListener implements DialogInterface.OnClickListener {
    final FightDetailAddCartListener parent;

    FightDetailConfirmDialogListener(FightDetailAddCartListener parent) {
        this.parent = parent;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        parent.activity.ignoreMembership = true;
        // The flag is set first because performClick runs the button's click handler immediately,
        // before this method returns.
        parent.activity.sureButton.performClick();
        dialogInterface.dismiss();
    }
}
