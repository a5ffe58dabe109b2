/*
 * Dialog button handler that asks OrderActivity to confirm the order whose id was captured at
 * construction. The button index passed to onClick is ignored, so it acts the same whichever
 * button it is attached to.
 */
package com.valsaro.mizhe.module.order.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final OrderActivity activity;
    final String orderId;

    ConfirmClickListener(OrderActivity orderActivity, String str) {
        this.activity = orderActivity;
        this.orderId = str;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.activity.confirmOrder(this.orderId);
    }
}
