package com.valsaro.mizhe.module.product_detail;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * Negative button of the login prompt. It still calls goToTaobao, just as a logged-in tap does.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {
    final BuyClickListener owner;

    CancelDialogListener(BuyClickListener owner) {

        this.owner = owner;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        this.owner.activity.goToTaobao();
    }
}
