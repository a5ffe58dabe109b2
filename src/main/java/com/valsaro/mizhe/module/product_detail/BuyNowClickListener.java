/*
 * Handles the buy-now button. It records a click event and passes code 0 to handleSkuAction, the
 * same entry point the add-to-cart listener calls with 1. It then logs a "product_pay_direct"
 * event.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class BuyNowClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    BuyNowClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // This event has no item id, so it is sent before the SKU step and does not depend on
        // itemDetail being loaded.
        MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetailGoBuyClick");
        activity.handleSkuAction(0);

        // Only the instant event needs the item id, so only it waits for itemDetail.
        if (activity.itemDetail != null) {
            Map<String, Object> eventArgs = new HashMap<>();
            eventArgs.put("page", ProductDetailActivity.class.getSimpleName());
            eventArgs.put("id", activity.itemDetail.mId);
            AnalyticsManager.getInstance().trackEventInstant("product_pay_direct", eventArgs);
        }
    }
}
