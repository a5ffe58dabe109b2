/*
 * Opens the cart from the product detail screen and records the click. A cart-click event and a
 * tab click are logged first. The cart screen is started only when the login check allows it. The
 * id-bearing events follow whenever the item detail is loaded.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.activity.CartActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class CartClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    CartClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {// 跳转购物车
        MobclickAgent.onEvent(activity, "kGoCartClicks");
        activity.trackTabClick("购物车");
        // CartActivity is started only when checkLoginOrRedirect returns false; otherwise this
        // click opens nothing here.
        if (!ActivityNavigator.checkLoginOrRedirect((Context) activity)) {
            Intent intent = new Intent(activity, CartActivity.class);
            ActivityNavigator.startActivityHold(activity, intent);
        }

        // These events run whether or not navigation happened, but they are skipped while
        // itemDetail is null.
        if (activity.itemDetail != null) {
            Map<String, Object> eventArgs = new HashMap<>();
            eventArgs.put("page", ProductDetailActivity.class.getSimpleName());
            eventArgs.put("type", 0);
            eventArgs.put("id", activity.itemDetail.mId);
            AnalyticsManager.getInstance().trackEventInstant("product_cart_click", eventArgs);

            activity.analyse("kProductDetail_Cart");
            MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_Cart");
        }
    }
}
