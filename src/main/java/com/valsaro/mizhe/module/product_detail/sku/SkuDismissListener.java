/*
 * Hides only the size popup; the SKU dialog itself stays open.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SkuDismissListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuDismissListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.sku.dismissSizePopup();
    }
}
