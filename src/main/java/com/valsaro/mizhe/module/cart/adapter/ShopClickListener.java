/*
 * Opens the shop screen for a cart group's seller when the shop header is clicked.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.MizheShopActivity;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 店铺点击监听器
 */
final class ShopClickListener implements View.OnClickListener {

    final CartAdapter adapter;

    final CartItem cartItem;

    ShopClickListener(CartAdapter adapter, CartItem cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, MizheShopActivity.class);
        // The seller id is the only data put into the intent, under the key uid. The activity
        // passed to the adapter serves as the intent's context.
        intent.putExtra("uid", cartItem.seller_uid);
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}
