/*
 * Opens the after-sale detail screen for a product whose after-sale status is not 0.
 * OrderProductAdapter.getView attaches one to that row's after-sale state text.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.AfterSaleDetailActivity;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AfterSaleDetailClickListener implements View.OnClickListener {
    final OrderProductAdapter adapter;
    final Product product;

    AfterSaleDetailClickListener(OrderProductAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, AfterSaleDetailActivity.class);
        // Only the product's mOIId is sent, under the key "oiid". The order id and refund type
        // used by the apply screen are not passed here.
        intent.putExtra("oiid", product.mOIId);
        ActivityNavigator.startActivityHold(this.adapter.activity, intent);
    }
}
