/*
 * Passes a click on a product row's quantity button to the adapter's changeProductNum, together
 * with the row's holder and product.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;

/**
 * 购物车商品按钮组点击监听器
 */
final class ItemHolderClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final Product product;

    final CartAdapter.ProductHolder holder;

    ItemHolderClickListener(CartAdapter adapter, CartAdapter.ProductHolder holder, Product product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The action code is always adapter.subCode, so every click through this listener takes
        // the subCode path of changeProductNum.
        adapter.changeProductNum(holder, adapter.subCode, product);
    }
}
