/*
 * Keeps a product's checked flag in step with its checkbox and has the cart fragment reload the
 * cart after each change.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.widget.CompoundButton;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;

/**
 * CheckBox状态切换监听器
 */
final class ProductCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CartAdapter adapter;

    final Product product;

    ProductCheckedChangeListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        // The model is updated before reloadCart runs, so the reload reads the new checked state.
        product.setChecked(isChecked);
        // CompoundButton calls this only when the state actually changes, so setting the same
        // value again triggers no reload.
        adapter.cartFragment.reloadCart();
    }
}
