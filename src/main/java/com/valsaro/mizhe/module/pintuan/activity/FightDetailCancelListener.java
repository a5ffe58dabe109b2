/*
 * When the dialog this listener is attached to is cancelled, detaches the activity's dialogView
 * from its current parent. Android will not add a view that still has a parent, so this lets the
 * same view be placed in a dialog again.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

final class FightDetailCancelListener implements DialogInterface.OnCancelListener {
    final FightDetailActivity activity;

    FightDetailCancelListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((ViewGroup) activity.dialogView.getParent()).removeView(activity.dialogView);
    }
}
