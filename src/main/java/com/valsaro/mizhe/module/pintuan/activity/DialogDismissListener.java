/*
 * Dismisses the dialog whose button was clicked; LotteryRuleClickListener uses it for the "知道了"
 * button of the lottery rule dialog.
 */
package com.valsaro.mizhe.module.pintuan.activity;

import android.content.DialogInterface;

/**
 * dialog消失监听
 * <p/>
 */
final class DialogDismissListener implements DialogInterface.OnClickListener {
    private final LotteryRuleClickListener parent;

    DialogDismissListener(LotteryRuleClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
