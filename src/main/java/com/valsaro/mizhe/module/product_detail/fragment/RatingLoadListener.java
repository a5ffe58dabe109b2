/*
 * Applies the first page of ratings to ProductRatingFragment. On error it reports through the
 * hosting activity and offers a retry that reloads the first page. On success it replaces the
 * adapter rows, or shows a notice when there are none. It also fills the tag layout, posts the
 * page on the EventBus, and updates hasMore, the item's rate count and the score views.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.view.View;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.BaseActivity;
import com.valsaro.mizhe.data.RatingHolder;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RatingList;

final class RatingLoadListener extends SimpleListener {
    final ProductRatingFragment fragment;

    RatingLoadListener(ProductRatingFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.fragment = fragment;
    }

    public final void onError(Exception e) {
        if (this.fragment.getActivity() != null)
            ((BaseActivity) this.fragment.getActivity()).handleException(e);
        this.fragment.emptyView.showError(new ProductRatingRetryClickListener(this));
    }

    @Override
    public final void onSuccess(Object result) {
        RatingList ratingList = (RatingList) result;
        this.fragment.emptyView.hide();
        // A null item list and an empty one are handled the same way, and clearing hasMore makes
        // LoadMoreCallback refuse further pages.
        if ((ratingList.mItems == null) || (ratingList.mItems.isEmpty())) {
            this.fragment.emptyView.setVisibility(View.GONE);
            // An empty first page clears any old rows and shows the notice.
            this.fragment.ratingAdapter.getItems().clear();
            this.fragment.ratingAdapter.notifyDataSetChanged();
            this.fragment.noticeView.setVisibility(View.VISIBLE);
            this.fragment.hasMore = false;
        } else {
            this.fragment.noticeView.setVisibility(View.GONE);
            // Clearing before addAll makes a reload replace the rows instead of appending to them.
            this.fragment.ratingAdapter.getItems().clear();
            this.fragment.ratingAdapter.getItems().addAll(ratingList.mItems);
            this.fragment.ratingAdapter.notifyDataSetChanged();
            // Tags are set up only while the fragment's expanded flag is false and the response
            // carries tags. limitToTwoLines is called after the items are laid out and the arrow
            // view is attached.
            if ((!this.fragment.expanded) && (ratingList.mTags != null)
                    && (ratingList.mTags.size() != 0)) {
                this.fragment.labelLayout.setItems(ratingList.mTags);
                this.fragment.labelLayout.layoutItems();
                this.fragment.labelLayout.setMoreView(this.fragment.arrowView);
                this.fragment.labelLayout.limitToTwoLines();
                RatingHolder ratingHolder = new RatingHolder();
                ratingHolder.ratingInfos = ratingList.mItems;
                ratingHolder.ratingTags = ratingList.mTags;
                de.greenrobot.event.EventBus.getDefault().post(ratingHolder);
            }
            // More pages exist while the server total is larger than the rows held. For example,
            // mCount 45 with 20 rows gives true, and 20 with 20 gives false.
            if (ratingList.mCount > this.fragment.ratingAdapter.getItems().size()) {
                this.fragment.hasMore = true;
            } else {
                this.fragment.hasMore = false;
            }
            if (ratingList.mCount != this.fragment.itemDetail.mRateCount) {
                this.fragment.itemDetail.mRateCount = ratingList.mCount;
            }
            // Rounds the score to one decimal, so 4.67 shows as 4.7, while the rating bar gets the
            // unrounded value.
            this.fragment.totalScoreView.setText(String.format("%.1f", new Object[] {Float.valueOf(ratingList.mScore)}));
            this.fragment.ratingBar.setRating(ratingList.mScore);
        }
    }

}
