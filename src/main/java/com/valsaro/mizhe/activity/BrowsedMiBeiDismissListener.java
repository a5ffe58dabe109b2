/*
 * Dialog button handler on the browsed records screen that only dismisses its own dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class BrowsedMiBeiDismissListener implements DialogInterface.OnClickListener {
    final BrowsedMiBeiActivity browsedMiBeiActivity;

    BrowsedMiBeiDismissListener(BrowsedMiBeiActivity browsedMiBeiActivity) {
        this.browsedMiBeiActivity = browsedMiBeiActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The stored activity is never read here, so the screen's state stays unchanged.
        dialog.dismiss();
    }
}
