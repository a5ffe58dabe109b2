/*
 * On a long press of a product's action view, asks the cart fragment to show its remove dialog for
 * that product, passing 2 as the second argument.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;

/**
 * 商品Action长按监听器
 */
final class ProductActionLongClickListener implements View.OnLongClickListener {
    final CartAdapter adapter;

    final Product product;

    ProductActionLongClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.cartFragment.showRemoveDialog(product, 2);
        // Returning false leaves the long press unconsumed, so the view may still deliver its
        // click when the press ends.
        return false;
    }
}
