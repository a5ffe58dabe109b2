/*
 * Starts a pull-to-refresh reload. refreshing is set before refreshItems, and
 * BrandTuanItemsListener.onComplete sets it false once the first page's request ends.
 */
package com.valsaro.mizhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull-to-refresh of the brand-tuan screen: the first page again. */
final class BrandTuanRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final BrandTuanActivity activity;

    BrandTuanRefreshListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.refreshing = true;
        activity.refreshItems();
    }
}
