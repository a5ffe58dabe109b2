/*
 * Handles a click on a cart group's detail area by first logging a shop_car_item analytics event
 * and then navigating. The event carries the cart page name, the tab, the group id and the group's
 * position. Groups of event type show open the mart show page for their mart id. Every other type,
 * a null type included, opens the first product's detail page and carries the event type along.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.text.TextUtils;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.model.ProductInfo;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

/**
 * 购物车CartItem点击监听器
 */
final class CartItemDetailClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final CartItem cartItem;

    CartItemDetailClickListener(CartAdapter adapter, CartItem cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // Tracking comes before the branch, so the event is sent whichever screen is opened.
        AnalyticsManager.peekInstance().trackEventInstant("shop_car_item",
                new ParamsBuilder().put("page", CartFragment.class.getSimpleName())
                        .put("tab", "购物车")
                        .put("id", cartItem.mEId)
                        .put("position", cartItem.index).getParams());
        // TextUtils.equals accepts a null mEventType, which takes the else branch.
        if (TextUtils.equals("show", cartItem.mEventType)) {
            MartshowInfo martShow = new MartshowInfo();
            martShow.martShow = new MartShow();
            martShow.martShow.mEId = cartItem.mMartId;
            ActivityNavigator.openMartShowInfo(adapter.activity, martShow);
        } else {
            ProductInfo productInfo = new ProductInfo();
            // The first product is read, so any group that is not of type show needs a non-empty
            // mProducts.
            productInfo.mIId = cartItem.mProducts.get(0).mIId;
            productInfo.mEventType = cartItem.mEventType;
            ActivityNavigator.openProductDetailInfo(adapter.activity, productInfo);
        }
    }
}
