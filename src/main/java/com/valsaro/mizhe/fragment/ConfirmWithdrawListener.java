/*
 * Dialog button handler that calls the fragment's applyMibi and then dismisses the dialog.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ConfirmWithdrawListener implements DialogInterface.OnClickListener {
    final RebateCoinApplyFragment fragment;

    ConfirmWithdrawListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // applyMibi runs before the dismiss, so the dialog closes only after applyMibi returns.
        this.fragment.applyMibi();
        dialog.dismiss();
    }
}
