/*
 * Opens the bind-account screen when a button on the verification dialog is clicked. The dialog
 * itself is used as the launching Context, so the new activity starts from it.
 */
package com.valsaro.mizhe.net;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.bind.activity.BindActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class BindAccountClickListener implements DialogInterface.OnClickListener {

    final VerifyDialog dialog;

    BindAccountClickListener(VerifyDialog dialog) {
        this.dialog = dialog;
        // Never runs; only references Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent bindAccount = new Intent(dialog, BindActivity.class);
        // The extra "type" set to 1 is the only data this launch sends to the bind screen.
        bindAccount.putExtra("type", 1);
        ActivityNavigator.startActivityHold(dialog, bindAccount);
    }
}
