/*
 * Opens the mart show page for a cart group's mart id when the group's discount description link
 * is clicked. It then logs a coupon_mj_desc analytics event with the cart page name, the group id
 * and the group's position.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.model.MartshowInfo;
import com.valsaro.mizhe.module.cart.fragment.CartFragment;
import com.valsaro.mizhe.module.cart.model.CartItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

/**
 * 店铺满减说明链接监听器
 */
final class CouponDescClickListener implements View.OnClickListener {
    final CartAdapter adapter;

    final CartItem cartItem;

    CouponDescClickListener(CartAdapter adapter, CartItem cartItem) {
        this.adapter = adapter;
        this.cartItem = cartItem;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        MartshowInfo martShow = new MartshowInfo();
        martShow.martShow = new MartShow();
        martShow.martShow.mEId = cartItem.mMartId;
        ActivityNavigator.openMartShowInfo(adapter.activity, martShow);
        // Tracking runs after the navigation call, so an exception from openMartShowInfo would
        // mean no event is sent. Tracking identifies the group by mEId, while navigation uses
        // mMartId.
        AnalyticsManager.peekInstance().trackEventInstant("coupon_mj_desc",
                new ParamsBuilder().put("page", CartFragment.class.getSimpleName())
                        .put("id", cartItem.mEId)
                        .put("position", cartItem.index)
                        .getParams());
    }
}
