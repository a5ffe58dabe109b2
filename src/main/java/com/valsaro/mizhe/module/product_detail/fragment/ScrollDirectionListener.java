/*
 * Shows or hides the host activity's back-to-top control by scroll direction. Each first visible
 * row is compared with the one seen last, which starts at 0.
 */
package com.valsaro.mizhe.module.product_detail.fragment;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class ScrollDirectionListener implements AbsListView.OnScrollListener {
    private int lastFirstVisibleItem;
    final ProductRatingFragment fragment;

    ScrollDirectionListener(ProductRatingFragment fragment) {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        this.lastFirstVisibleItem = 0;
        this.fragment = fragment;
    }

    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                               int totalItemCount) {
        // Only changes of the first visible row count. Moving from row 3 to row 5 shows the
        // control, moving from 5 to 2 hides it, and scrolling within one row does nothing.
        if (this.lastFirstVisibleItem != firstVisibleItem) {
            if (this.lastFirstVisibleItem < firstVisibleItem) {
                this.fragment.activity.showBackTop();
            } else {
                this.fragment.activity.hideBackTop();
            }
            this.lastFirstVisibleItem = firstVisibleItem;
        }
    }

    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
