/*
 * Asks BrandTuanFragment for the next page when scrolling stops with the end of the list on
 * screen, using the positions that onScroll stores on the fragment.
 */
package com.valsaro.mizhe.fragment;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class LoadMoreScrollListener implements OnScrollListener {
    final BrandTuanFragment fragment;

    LoadMoreScrollListener(BrandTuanFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
            return;
        }
        if (!fragment.mCanLoadMore) {
            return;
        }

        int lastVisibleIndex = fragment.mFirstVisibleItem + fragment.mVisibleItemCount;
        // Requires visible items, a last visible position equal to the total count (which counts
        // the header and footers), a list not at its top, and an end position other than the one
        // already loading. Example: first 8, visible 5, total 13 triggers a load.
        if (fragment.mVisibleItemCount > 0 && lastVisibleIndex == fragment.mTotalItemCount && (fragment.mFirstVisibleItem != 0) && (lastVisibleIndex != fragment.mSavedLastVisibleIndex)) {
            // Stored so that repeated idle events at the same end send no duplicate request until
            // LoadMoreRequestListener resets the value.
            fragment.mSavedLastVisibleIndex = lastVisibleIndex;
            fragment.getMoreBrandDatas();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.mVisibleItemCount =visibleItemCount;
        fragment.mFirstVisibleItem = firstVisibleItem;
        fragment.mTotalItemCount = totalItemCount;
    }

}
