package com.valsaro.mizhe.module.pintuan.activity;

import android.content.DialogInterface;

/**
 * Dismisses the rule dialog when its button is pressed; the stored parent listener is not used by
 * this click.
 */
final class RuleDialogDismissListener implements DialogInterface.OnClickListener {

    final RuleDialogListener parent;
    RuleDialogDismissListener(RuleDialogListener ruleDialogListener) {
        parent = ruleDialogListener;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
