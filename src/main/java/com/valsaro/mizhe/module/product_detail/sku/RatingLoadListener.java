/*
 * Handles the response to the page-1 request that RatingPopup.reloadRatings sends, rebuilding the
 * popup's list from scratch each time. On success it resets page, replaces the adapter rows, fills
 * the tag row the first time tags arrive and sets hasMore, which RatingLoadMoreCallback reads
 * before fetching further pages through RatingMoreLoadListener. On error it turns the empty view
 * into a network-error view whose retry button calls reloadRatings again.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.data.RatingHolder;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RatingList;

final class RatingLoadListener extends SimpleListener {
    final RatingPopup popup;

    RatingLoadListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object object) {
        RatingList response = (RatingList) object;
        // Page 1 is the base that RatingLoadMoreCallback adds one to, so the next scroll load asks
        // for page 2.
        this.popup.page = 1;
        // An empty first page clears any old rows and shows the notice.
        if (response.mItems == null || response.mItems.isEmpty()) {
            // The loading view is hidden because the notice text takes its place.
            this.popup.emptyView.setVisibility(View.GONE);
            this.popup.adapter.getItems().clear();
            this.popup.adapter.notifyDataSetChanged();
            this.popup.noticeView.setVisibility(View.VISIBLE);
            this.popup.hasMore = false;
        } else {
            this.popup.noticeView.setVisibility(View.GONE);
            this.popup.adapter.getItems().clear();
            this.popup.adapter.getItems().addAll(response.mItems);
            this.popup.adapter.notifyDataSetChanged();
            // Tags are taken only once; later reloads, such as after choosing a tag, keep the
            // existing tag row and do not post the event again.
            if (!this.popup.tagsLoaded && response.mTags != null && response.mTags.size() != 0) {
                this.popup.tagLayout.setItems(response.mTags);
                this.popup.tagLayout.limitToTwoLines();
                this.popup.tagLayout.setMoreView(this.popup.arrowView);
                this.popup.tagsLoaded = true;
                RatingHolder holder = new RatingHolder();
                holder.ratingInfos = response.mItems;
                holder.ratingTags = response.mTags;
                // Broadcasts the first page's ratings and tags on the default EventBus.
                de.greenrobot.event.EventBus.getDefault().post(holder);
            }
            // Example: mCount 25 with 10 rows loaded sets hasMore true; mCount 10 with 10 rows
            // sets it false.
            if (response.mCount > this.popup.adapter.getItems().size()) {
                this.popup.hasMore = true;
            } else {
                this.popup.hasMore = false;
            }
            if (response.mCount != this.popup.itemDetail.mRateCount) {
                this.popup.itemDetail.mRateCount = response.mCount;
            }
            // One decimal place in the default locale, e.g. a score of 4.0 shows as 4.0.
            this.popup.scoreView.setText(String.format("%.1f", new Object[]{Float.valueOf(response.mScore)}));
            this.popup.ratingBar.setRating(response.mScore);
        }
    }

    @Override
    public void onError(Exception e) {
        if (this.popup.activity != null) {
            this.popup.activity.handleException(e);
        }
        this.popup.emptyView.showNetworkError(new RatingRetryListener(this));
    }
}
