/*
 * Detects when the withdraw list reaches its end. onScroll copies the scroll position into the
 * fragment's fields, and onScrollStateChanged reads them back when scrolling stops to decide
 * whether to load the next page.
 */
package com.valsaro.mizhe.fragment;

import android.widget.AbsListView;

final class WithdrawScrollListener implements AbsListView.OnScrollListener {
    final MyWithdrawFragment withdrawFragment;

    WithdrawScrollListener(MyWithdrawFragment myWithdrawFragment) {
        withdrawFragment = myWithdrawFragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Scroll state 0 is SCROLL_STATE_IDLE. For example, first item 10 plus 8 visible equals a
        // total of 18, so with hasMore set a load starts. Requiring firstVisibleItem > 0 keeps a
        // list that fits on one screen from loading.
        if (scrollState == 0 && withdrawFragment.visibleItemCount + withdrawFragment.firstVisibleItem == withdrawFragment.totalItemCount && withdrawFragment.hasMore && withdrawFragment.firstVisibleItem > 0) {
            withdrawFragment.loadNextPage();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        withdrawFragment.visibleItemCount = visibleItemCount;
        withdrawFragment.firstVisibleItem = firstVisibleItem;
        withdrawFragment.totalItemCount = totalItemCount;
    }
}
