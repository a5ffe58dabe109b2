/*
 * When a rating tag is picked, the chosen sort order is posted in a CountHolder on the default
 * EventBus for any registered subscribers. The activity's pintuan popup is then shown, and a
 * "rating_more" event is logged.
 */
package com.valsaro.mizhe.module.product_detail;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.data.CountHolder;
import com.valsaro.mizhe.module.product_detail.view.RatingLabelLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

final class RatingMoreListener implements RatingLabelLayout.OnTagSelectedListener {
    final ProductDetailActivity activity;

    RatingMoreListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTagSelected(int sort_order) {
        CountHolder countHolder = new CountHolder();
        countHolder.sortOrder = sort_order;
        EventBus.getDefault().post(countHolder);

        activity.showPintuanPopup();
        Map<String, Object> eventArgs = new HashMap<>();
        // No null check guards itemDetail here, unlike in the button listeners, so it must be
        // loaded before a tag can be selected.
        eventArgs.put("id", activity.itemDetail.mId);
        eventArgs.put("page", ProductDetailActivity.class.getSimpleName());
        AnalyticsManager.getInstance().trackEventInstant("rating_more", eventArgs);
    }
}
