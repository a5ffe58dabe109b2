/*
 * Button handler for the shipping-failure dialog: it dismisses the dialog, then finishes the
 * PayActivity reached through the owning ShippingCheckCallback's activity field.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ShippingDenyDialogListener implements DialogInterface.OnClickListener {
    final ShippingCheckCallback parent;

    ShippingDenyDialogListener(ShippingCheckCallback paramShippingCheckCallback) {
        this.parent = paramShippingCheckCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
        this.parent.activity.finish();
    }
}
