/*
 * While the list scrolls, records in the fragment's itemViewCount the largest value the tab
 * adapter reports as the item id for the first visible position.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.widget.AbsListView;

import com.valsaro.android.nuwa.Hack;

final class DailySalesScrollListener implements AbsListView.OnScrollListener {
    final DailySalesFragment fragment;

    DailySalesScrollListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Skips scroll callbacks that arrive while the fragment's listView is still null.
        if (this.fragment.listView != null) {
            int firstItemPosition = this.fragment.listView.getFirstVisiblePosition();
            // The adapter's item id for this position is narrowed to int. itemViewCount only ever
            // grows, so it holds the running maximum over all scrolls.
            int firstItemHeight = (int) this.fragment.tabAdapter.getItemId(firstItemPosition);
            if (firstItemHeight > this.fragment.itemViewCount) {
                this.fragment.itemViewCount = firstItemHeight;
            }
        }
    }
}
