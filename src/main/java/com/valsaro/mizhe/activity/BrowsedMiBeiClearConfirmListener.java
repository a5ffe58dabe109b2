/*
 * Positive-button handler of the clear-history dialog. It asks the shared BrowsedRecords instance
 * to clear browsed products, attaches a callback to what that call returns, and then dismisses the
 * dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.user.BrowsedRecords;

final class BrowsedMiBeiClearConfirmListener implements DialogInterface.OnClickListener {
    final BrowsedMiBeiActivity browsedMiBeiActivity;

    BrowsedMiBeiClearConfirmListener(BrowsedMiBeiActivity browsedMiBeiActivity) {
        this.browsedMiBeiActivity = browsedMiBeiActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The callback gets this listener rather than the activity, and reaches the activity
        // through this listener's field.
        BrowsedRecords.getInstance().clearBrowsedProducts().clearCallback = new BrowsedMiBeiClearCallback(this);
        dialog.dismiss();
    }
}
