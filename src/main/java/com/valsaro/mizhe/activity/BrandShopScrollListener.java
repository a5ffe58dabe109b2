/*
 * Loads the brand shop's next page when scrolling stops with the last row in view. onScroll only
 * copies the list positions into the activity. onScrollStateChanged reads them on idle and records
 * the end it loaded in lastItemIndex, so settling at the same end again asks for nothing.
 */
package com.valsaro.mizhe.activity;

import android.widget.AbsListView;

/** Scrolling the brand shop: reaching the end once more than the last time loads the next page. */
final class BrandShopScrollListener implements AbsListView.OnScrollListener {
    final BrandShopDetailActivity activity;

    BrandShopScrollListener(BrandShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        int last = activity.firstVisibleItem + activity.visibleItemCount;
        // Example: first 10, visible 8, total 18 gives last 18, which equals the total; the page
        // loads unless lastItemIndex is already 18.
        if (scrollState == SCROLL_STATE_IDLE && activity.hasLoaded && activity.totalItemCount > 0
                && last == activity.totalItemCount && last != activity.lastItemIndex) {
            activity.lastItemIndex = last;
            activity.loadNextPage();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisibleItem = firstVisibleItem;
        activity.visibleItemCount = visibleItemCount;
        activity.totalItemCount = totalItemCount;
    }
}
