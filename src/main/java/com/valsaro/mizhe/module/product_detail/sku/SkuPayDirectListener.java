/*
 * Pay-direct button in the SKU dialog: it refuses with a toast until a stock is selected, then
 * asks the callback whether action code 1 may proceed, closes the dialog if so, and logs an
 * analytics event with the SKU and item ids.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

final class SkuPayDirectListener implements View.OnClickListener {
    final SkuDialog sku;

    SkuPayDirectListener(SkuDialog sku) {
        this.sku = sku;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Map<String, Object> params;
        if (this.sku.selectedStock == null) {
            // No stock chosen yet: the toast text is built by buildSelectionText from the values
            // picked so far.
            ToastUtils.showToast(this.sku.buildSelectionText(this.sku.selectedValues), Toast.LENGTH_SHORT);
            return;
        }
        // Without a callback the dialog always closes; add to cart passes 0 here instead of 1.
        if (this.sku.callback == null || this.sku.callback.canChangeQuantity(1, this.sku.count)) {
            this.sku.dismiss();
        }
        if (this.sku.selectedStock != null) {
            // A view tagged "confirm" is logged as sku_dialog_confirm, any other tag or none as
            // sku_dialog_pay_direct; either event is logged whether or not the dialog closed.
            if (view.getTag() == null || !TextUtils.equals(view.getTag().toString(), "confirm")) {
                params = new HashMap();
                params.put("page", "ProductDetailActivity");
                params.put("skuId", this.sku.selectedStock.mId);
                params.put("id", this.sku.itemDetail.mId);
                AnalyticsManager.peekInstance().trackEventInstant("sku_dialog_pay_direct", params);
                return;
            }
            params = new HashMap();
            params.put("page", "ProductDetailActivity");
            params.put("skuId", this.sku.selectedStock.mId);
            params.put("id", this.sku.itemDetail.mId);
            AnalyticsManager.peekInstance().trackEventInstant("sku_dialog_confirm", params);
        }
    }
}
