/*
 * Closes the OverseaTaxDialog it was built with on any click; the clicked view is ignored and
 * nothing else is changed.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DialogDismissListener implements View.OnClickListener {
    final OverseaTaxDialog dialog;

    DialogDismissListener(OverseaTaxDialog dialog) {
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
