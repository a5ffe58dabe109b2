/*
 * Close button: dismisses the SKU dialog first, then logs a sku_dialog_close event carrying the
 * page name and item id. Unlike add to cart and pay direct, no SKU id is sent.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;

import java.util.HashMap;
import java.util.Map;

final class SkuCloseListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuCloseListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        this.sku.dismiss();
        Map<String, Object> params = new HashMap();
        params.put("page", "ProductDetailActivity");
        params.put("id", this.sku.itemDetail.mId);
        AnalyticsManager.peekInstance().trackEventInstant("sku_dialog_close", params);
    }
}
