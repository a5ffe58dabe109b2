/*
 * Checking or unchecking a store header stores the new state on its CartItem and has the fragment
 * reload the whole cart, so totals and product checks are recomputed there.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.widget.CompoundButton;

import com.valsaro.mizhe.module.cart.model.CartItem;

final class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final CartItem item;
    final CartAdapter adapter;

    CartItemCheckListener(CartAdapter adapter, CartItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        item.setChecked(isChecked);
        adapter.cartFragment.reloadCart();
    }
}
