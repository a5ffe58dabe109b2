/*
 * Shows or hides the activity's back-to-top control according to the direction the rating list
 * scrolls.
 */
package com.valsaro.mizhe.module.product_detail.sku;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class RatingScrollListener implements AbsListView.OnScrollListener {
    private int lastFirstItem;
    final RatingPopup popup;

    RatingScrollListener(RatingPopup popup) {
        this.popup = popup;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Reacts only when the first visible row changes; starting from 0, going from row 3 to 5
        // hides the control and going from 5 to 3 shows it.
        if (this.lastFirstItem != firstVisibleItem) {
            if (this.lastFirstItem < firstVisibleItem) {
                this.popup.activity.hideBackTop();
            } else {
                this.popup.activity.showBackTop();
            }
            this.lastFirstItem = firstVisibleItem;
        }
    }
}
