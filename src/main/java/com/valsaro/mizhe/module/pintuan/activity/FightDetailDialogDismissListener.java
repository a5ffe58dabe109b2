/*
 * Closes the SKU dialog when its close control is tapped. It calls cancel() so that any
 * OnCancelListener on the dialog runs, which a plain dismiss() would skip.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FightDetailDialogDismissListener implements View.OnClickListener {
    final FightDetailActivity activity;

    FightDetailDialogDismissListener(FightDetailActivity activity) {
        this.activity = activity;
        // Never true; only references Hack for Nuwa hot-fix support.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The isShowing check turns taps made while the dialog is already closed into no-ops.
        if (activity.skuDialog.isShowing()) {
            activity.skuDialog.cancel();
        }
    }
}
