/*
 * Removes a product when its delete button is clicked. It logs a kDelCartItem Umeng event and
 * hands the product to the cart fragment's deleteProduct.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.umeng.analytics.MobclickAgent;

/**
 * 删除按钮点击监听器
 */
final class DeleteItemClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final Product product;

    DeleteItemClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "kDelCartItem");
        // The product is fixed when the listener is built, so each row binding needs its own
        // instance to delete the right product.
        adapter.cartFragment.deleteProduct(product);
    }
}
