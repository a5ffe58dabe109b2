/*
 * onScroll fires many times while the end is in view. loadingMore is set before loadNextItems so
 * later calls skip, until BrandTuanNextItemsListener.onComplete clears it. An empty page sets
 * hasLoaded false and stops paging.
 */
package com.valsaro.mizhe.activity;

import android.widget.AbsListView;

/** Scrolling the brand tuans: reaching the end loads the next page, one at a time. */
final class BrandTuanScrollListener implements AbsListView.OnScrollListener {
    final BrandTuanActivity activity;

    BrandTuanScrollListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first 12, visible 8, total 20 gives 20 >= 20, which is at the end.
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && activity.hasLoaded && !activity.loadingMore && !activity.items.isEmpty()) {
            activity.loadingMore = true;
            activity.loadNextItems();
        }
    }
}
