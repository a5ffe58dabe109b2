/*
 * Appends a later page of ratings to the adapter of ProductRatingFragment and recomputes hasMore.
 * On error it reports through the hosting activity and switches the list footer to manual mode.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RatingList;

final class RatingMoreListener extends SimpleListener {
    final ProductRatingFragment fragment;

    RatingMoreListener(ProductRatingFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onError(Exception e) {
        if (this.fragment.getActivity() != null)
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
        this.fragment.listView.showManualFooter();
    }

    @Override
    public final void onSuccess(Object result) {
        RatingList ratingList = (RatingList) result;
        // The page counter goes up on every successful response, even an empty one. An empty page
        // also ends paging by clearing hasMore.
        this.fragment.page++;
        if ((ratingList.mItems == null) || (ratingList.mItems.isEmpty())) {
            this.fragment.hasMore = false;
        } else {
            this.fragment.ratingAdapter.getItems().addAll(ratingList.mItems);
            this.fragment.ratingAdapter.notifyDataSetChanged();
            // Same test as the first load. With mCount 45, 20 rows held and 20 new ones, 40 < 45
            // keeps hasMore true; a following page of 5 brings it to 45 and sets it false.
            if (ratingList.mCount > this.fragment.ratingAdapter.getItems().size()) {
                this.fragment.hasMore = true;
            } else {
                this.fragment.hasMore = false;
            }
        }
        this.fragment.listView.hideFooter();
    }
}
