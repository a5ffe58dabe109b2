/*
 * Closes the receiver tip dialog from its close icon.
 */
package com.valsaro.mizhe.module.accountandsecurity.identify.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ReceiverTipCloseListener implements View.OnClickListener {
    final CommitIdentityInfoActivity activity;

    ReceiverTipCloseListener(CommitIdentityInfoActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // cancel() fires the OnCancelListener, so ReceiverTipDismissListener can detach the cached
        // view.
        if (activity.tipDialog.isShowing()) {
            activity.tipDialog.cancel();
        }
    }
}
