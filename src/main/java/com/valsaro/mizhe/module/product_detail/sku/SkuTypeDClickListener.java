/*
 * Passes the dialog's minusTag to changeCount, so SkuDialog decides how the count changes;
 * SkuTypeEClickListener passes plusTag instead.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SkuTypeDClickListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuTypeDClickListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.sku.changeCount(this.sku.minusTag);
    }
}
