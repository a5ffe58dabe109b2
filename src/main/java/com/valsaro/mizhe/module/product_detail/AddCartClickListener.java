/*
 * Handles the add-to-cart button on the product detail screen. It passes code 1 to the activity's
 * handleSkuAction, then logs a "product_add_cart" event with the page name and item id.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;

import java.util.HashMap;
import java.util.Map;

final class AddCartClickListener implements View.OnClickListener {
    final ProductDetailActivity activity;

    AddCartClickListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.handleSkuAction(1);

        // The event carries the item id, so it is skipped while itemDetail is still null.
        if (activity.itemDetail != null) {
            Map<String, Object> eventArgs = new HashMap<>();
            eventArgs.put("page", ProductDetailActivity.class.getSimpleName());
            eventArgs.put("id", activity.itemDetail.mId);
            AnalyticsManager.getInstance().trackEventInstant("product_add_cart", eventArgs);
        }
    }
}
