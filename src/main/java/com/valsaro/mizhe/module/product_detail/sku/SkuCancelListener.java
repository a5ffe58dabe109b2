/*
 * Cancel button: calls the callback's onReady when a callback is set, then closes the SKU dialog.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SkuCancelListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuCancelListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.sku.callback != null) {
            this.sku.callback.onReady();
        }
        this.sku.dismiss();
    }
}
