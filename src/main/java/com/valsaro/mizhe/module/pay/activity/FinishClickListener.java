/*
 * Dialog button listener that finishes its PayActivity whichever button or index was pressed; the
 * dialog is not dismissed here.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class FinishClickListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    FinishClickListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
    }
}
