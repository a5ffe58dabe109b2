/*
 * Asks the cart fragment to load a shop coupon when a cart group's coupon link is clicked. It
 * passes the group id and the coupon brand id, and the fragment does the loading.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.cart.model.CartItem;

/**
 * 购物车店铺优惠券点击监听器
 */
final class CouponClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final CartItem cartItem;

    CouponClickListener(CartAdapter adapter, CartItem cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        adapter.cartFragment.loadCouponBrand(cartItem.mEId, cartItem.mCouponBrandId);
    }
}
