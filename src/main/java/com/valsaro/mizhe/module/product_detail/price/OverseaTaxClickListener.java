/*
 * Opens the overseas tax dialog when the tax text is tapped, creating and binding it only on the
 * first tap, so later taps show the dialog with the detail bound at that first tap.
 */
package com.valsaro.mizhe.module.product_detail.price;

import android.view.View;

import com.valsaro.mizhe.module.product_detail.sku.OverseaTaxDialog;

final class OverseaTaxClickListener implements View.OnClickListener {

    final OverseaPriceInfo priceInfo;

    OverseaTaxClickListener(OverseaPriceInfo priceInfo) {
        this.priceInfo = priceInfo;
    }

    @Override
    public final void onClick(View view) {
        if (this.priceInfo.taxDialog == null) {
            this.priceInfo.taxDialog = new OverseaTaxDialog(this.priceInfo.context);
            this.priceInfo.taxDialog.bindTaxInfo(this.priceInfo.detail);
        }
        this.priceInfo.taxDialog.show();
    }
}
