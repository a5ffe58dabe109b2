/*
 * Opens the after-sale application screen for one product of an order, passing the product, the
 * adapter's order id and its refund type as intent extras. OrderProductAdapter.getView attaches
 * one to the apply button of each row whose after-sale status is 0.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.AfterSaleApplyActivity;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class AfterSaleClickListener implements View.OnClickListener {
    final OrderProductAdapter adapter;
    final Product product;

    AfterSaleClickListener(OrderProductAdapter adapter, Product product) {
        super();
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, AfterSaleApplyActivity.class);
        intent.putExtra("product", product);
        // The order id and refund type are read from the adapter when the button is clicked, not
        // when the listener is built, so a later setOrderId or setRefundInfo call still reaches
        // the screen.
        intent.putExtra("oid", adapter.orderId);
        intent.putExtra("refundType", adapter.refundType);
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}
