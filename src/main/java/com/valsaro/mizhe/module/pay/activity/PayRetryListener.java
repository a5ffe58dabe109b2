/*
 * Dialog button listener that calls PayActivity.retryPay for its activity, ignoring which button
 * or index was pressed.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class PayRetryListener implements DialogInterface.OnClickListener {
    final PayActivity activity;

    PayRetryListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        PayActivity.retryPay(this.activity);
    }
}
