/*
 * Deletes a product on a long press, logging the same kDelCartItem Umeng event as the delete
 * button and passing the product to the cart fragment's deleteProduct.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Product;
import com.umeng.analytics.MobclickAgent;

/**
 * 长按删除商品监听器
 */
final class DeleteItemLongClickListener implements View.OnLongClickListener {
    final CartAdapter adapter;

    final Product product;

    DeleteItemLongClickListener(CartAdapter adapter, Product product) {
        this.adapter = adapter;
        this.product = product;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onLongClick(View v) {
        MobclickAgent.onEvent(adapter.activity, "kDelCartItem");
        adapter.cartFragment.deleteProduct(product);
        // Returning true consumes the long press, so the view does not also deliver a click when
        // the press ends.
        return true;
    }
}
