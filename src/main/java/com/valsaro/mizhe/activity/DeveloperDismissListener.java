/*
 * Dialog button handler on the developer screen that only dismisses its own dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DeveloperDismissListener implements DialogInterface.OnClickListener {
    final DeveloperActivity developerActivity;

    DeveloperDismissListener(DeveloperActivity developerActivity) {
        this.developerActivity = developerActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored activity is never read, so no developer setting changes here.
        dialog.dismiss();
    }
}
