/*
 * Handles responses for pages after the first, appending their rows to the list that
 * RatingLoadListener started.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.product_detail.model.RatingList;

final class RatingMoreLoadListener extends SimpleListener {
    final RatingPopup popup;

    RatingMoreLoadListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(Object response) {
        RatingList response1 = (RatingList) response;
        // page advances even when the page comes back empty; an empty page also ends paging by
        // clearing hasMore.
        this.popup.page++;
        if (response1.mItems == null || response1.mItems.isEmpty()) {
            this.popup.hasMore = false;
        } else {
            this.popup.adapter.getItems().addAll(response1.mItems);
            this.popup.adapter.notifyDataSetChanged();
            // Same count check as for the first page: mCount 25 with 20 rows after appending keeps
            // hasMore true.
            if (response1.mCount > this.popup.adapter.getItems().size()) {
                this.popup.hasMore = true;
            } else {
                this.popup.hasMore = false;
            }
        }
        this.popup.listView.hideFooter();
    }

    @Override
    public void onError(Exception e) {
        if (this.popup.activity != null) {
            this.popup.activity.handleException(e);
        }
        // On failure the footer switches to manual mode; page is unchanged, so the next load asks
        // for the same page again.
        this.popup.listView.showManualFooter();
    }
}
