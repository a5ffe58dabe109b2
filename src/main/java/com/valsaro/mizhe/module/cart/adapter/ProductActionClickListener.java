/*
 * Asks the cart fragment to show its collect dialog for the product whose action button was
 * clicked.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;

/**
 * 商品Action点击监听器
 */
final class ProductActionClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final Product product;

    ProductActionClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The product is fixed at construction, so the dialog targets that product even if the row
        // is later bound to another one.
        adapter.cartFragment.showCollectDialog(product);
    }
}
