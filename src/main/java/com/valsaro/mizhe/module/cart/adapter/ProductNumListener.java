/*
 * Plus-button handler for a product row: it forwards the row's holder and product to
 * CartAdapter.changeProductNum with addCode, where the limit check, the update and the reporting
 * happen.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Product;

final class ProductNumListener implements View.OnClickListener {

    /**
     * The holder is needed because changeProductNum reads the current count from holder.numText.
     */
    final CartAdapter.ProductHolder holder;
    final Product product;
    final CartAdapter adapter;

    ProductNumListener(CartAdapter adapter,
                       CartAdapter.ProductHolder holder, Product product) {
        this.adapter = adapter;
        this.holder = holder;
        this.product = product;
    }

    @Override
    public final void onClick(View v) {
        adapter.changeProductNum(holder, adapter.addCode, product);
    }
}
