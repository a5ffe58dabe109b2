/*
 * Drives paging for the rating list: LoadMoreListView asks canLoadMore, which mirrors the popup's
 * hasMore flag, and then calls loadMore to request the next page.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.product_detail.request.GetRatingRequest;
import com.valsaro.mizhe.net.ApiRequestDispatcher;
import com.valsaro.mizhe.views.LoadMoreListView;

final class RatingLoadMoreCallback extends LoadMoreListView.LoadMoreCallback {
    final RatingPopup popup;

    RatingLoadMoreCallback(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean canLoadMore() {
        return this.popup.hasMore;
    }

    @Override
    public void loadMore() {
        // Skip while a request is still running; otherwise fetch the next page
        if (this.popup.request == null || this.popup.request.isFinished) {
            // Requests page + 1 with the current tag filter; RatingMoreLoadListener increments
            // page only on success, so a failed page is requested again on the next attempt.
            this.popup.request = new GetRatingRequest().setIid(this.popup.productId).setPage(this.popup.page + 1).setDefaultPageSize();
            // -1 means no tag filter, the value tagId starts with in RatingPopup.
            if (this.popup.tagId != -1) {
                this.popup.request.enableTag().setTagId(this.popup.tagId);
            }
            this.popup.request.setRequestListener(this.popup.morePageListener);
            ApiRequestDispatcher.dispatch(this.popup.request);
        }
    }
}
