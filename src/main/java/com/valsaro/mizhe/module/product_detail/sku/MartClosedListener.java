/*
 * Click handler that only shows a short toast with the mart_closed string; it reads neither the
 * SKU dialog nor the clicked view.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ToastUtils;

final class MartClosedListener implements View.OnClickListener {
    final SkuDialog sku;

    MartClosedListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        ToastUtils.showToast(R.string.mart_closed);
    }
}
