/*
 * Fills the recommendation area from the recommendation request. An empty result hides the area. A
 * non-empty one shows it and feeds up to six items to the adapter. Errors go to the activity's
 * handleException.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RecomList;
import com.valsaro.mizhe.utils.ObjectUtils;

final class RecomListListener extends SimpleListener {
    final ProductDetailActivity activity;

    RecomListListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        RecomList recomList = (RecomList) result;
        if (ObjectUtils.isEmpty2((Object) recomList.mItems)) {
            activity.recommendAllowed = false;
            activity.refreshRecommendVisibility();
        } else {
            activity.recommendAllowed = true;
            activity.refreshRecommendVisibility();

            // Example: nine items give subList(0, 6), the first six; four items pass through
            // whole. subList returns a view backed by the response list, not a copy.
            if (recomList.mItems.size() >= 6) {
                activity.recommendAdapter.setRecomList(recomList.mItems.subList(0, 6));
            } else {
                activity.recommendAdapter.setRecomList(recomList.mItems);
            }
            activity.recommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
