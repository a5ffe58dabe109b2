/*
 * Option 1 confirm button: the same stock check as add to cart, but it passes action code 1 to
 * canChangeQuantity and logs no analytics event.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;
import android.widget.Toast;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

final class SkuOption1ConfirmListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuOption1ConfirmListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        if (this.sku.selectedStock == null) {
            ToastUtils.showToast(this.sku.buildSelectionText(this.sku.selectedValues), Toast.LENGTH_SHORT);
        } else if (this.sku.callback == null || this.sku.callback.canChangeQuantity(1, this.sku.count)) {
            this.sku.dismiss();
        }
    }
}
