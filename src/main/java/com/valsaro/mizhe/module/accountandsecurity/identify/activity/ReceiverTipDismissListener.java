/*
 * Detaches the cached receiver tip view from its parent when the tip dialog is cancelled. Without
 * this, the view could not be reused as the content of a later Dialog.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;

final class ReceiverTipDismissListener implements DialogInterface.OnCancelListener {
    final CommitIdentityInfoActivity activity;

    ReceiverTipDismissListener(CommitIdentityInfoActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ((ViewGroup) activity.receiverTipView.getParent()).removeView(activity.receiverTipView);
    }
}
