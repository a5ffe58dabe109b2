/*
 * Triggers automatic loading of the next product page. onScroll caches the latest visible range,
 * and when scrolling settles the cached values decide whether to call requestList(false).
 */
package com.valsaro.mizhe.module.collection;

import android.widget.AbsListView;

final class ProductScrollListener implements AbsListView.OnScrollListener {

    private int firstVisibleItem;

    private int totalItemCount;

    private int visibleItemCount;

    final CollectionMBProductFragment fragment;

    ProductScrollListener(CollectionMBProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.visibleItemCount = visibleItemCount;
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public final void onScrollStateChanged(AbsListView arg0, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Example: first visible 30 plus 10 visible gives 40; if the total is also 40, the
            // last row is on screen.
            int lastVisibleItem = firstVisibleItem + visibleItemCount;
            // Requires items still unloaded, the end of the list reached, the list scrolled past
            // its top row, and no list request in flight.
            if (fragment.loadedPage < fragment.totalCount && (lastVisibleItem == totalItemCount)
                    && firstVisibleItem > 0
                    && (fragment.listRequest == null || fragment.listRequest.isFinished)) {
                // AutoLoad more
                this.fragment.requestList(false);
            }
        }
    }
}
