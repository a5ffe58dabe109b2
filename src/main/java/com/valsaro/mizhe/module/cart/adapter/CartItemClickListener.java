/*
 * Opens a detail screen when a cart group is clicked, choosing the target by the group's event
 * type. The tuan and oversea groups open the detail page of their first product; every other type
 * opens the mart show page for the group's mart id.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 购物车CartItem点击监听器
 */
final class CartItemClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final CartItem cartItem;

    CartItemClickListener(CartAdapter adapter, CartItem cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // equals is called on mEventType, so the event type must be non-null here, and these two
        // types read the first product, so mProducts needs at least one entry.
        if (cartItem.mEventType.equals("tuan")
                || cartItem.mEventType.equals("oversea")) {
            ProductInfo productInfo = new ProductInfo();
            productInfo.mIId = cartItem.mProducts.get(0).mIId;
            ActivityNavigator.openProductDetailInfo(adapter.activity, productInfo);
        } else {
            // Only the mart id is filled in, inside a freshly built MartShow, so openMartShowInfo
            // gets a non-null nested object.
            MartshowInfo martShow = new MartshowInfo();
            martShow.martShow = new MartShow();
            martShow.martShow.mEId = cartItem.mMartId;
            ActivityNavigator
                    .openMartShowInfo(adapter.activity, martShow);
        }
    }
}
