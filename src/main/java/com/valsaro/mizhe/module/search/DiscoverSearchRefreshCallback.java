/*
 * Receives the result of a pull-to-refresh search request for DiscoverSearchActivity. A non-null
 * SearchItemList is handed to the activity and the options menu is rebuilt. An error is reported
 * and the empty view offers a retry, and onComplete ends the pull-refresh indicator.
 */
package com.valsaro.mizhe.module.search;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;

/**
 * 下拉刷新请求的回调
 */
final class DiscoverSearchRefreshCallback implements RequestListener {
    final DiscoverSearchActivity activity;

    DiscoverSearchRefreshCallback(DiscoverSearchActivity discoverSearchActivity) {
        this.activity = discoverSearchActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        SearchItemList list = (SearchItemList)obj;
        // A null result is ignored: no data is loaded and the menu is left as it was.
        if (list != null) {
            activity.onRefreshDataLoaded(list);
            activity.invalidateOptionsMenu();
        }
    }

    @Override
    public final void onComplete() {
        activity.mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception exception) {
        activity.handleException(exception);
        // The retry listener keeps this callback, and through it the activity, so tapping retry
        // runs onRefresh again.
        activity.mEmptyView.showError(new RetryRefreshClickListener(this));
    }
}
