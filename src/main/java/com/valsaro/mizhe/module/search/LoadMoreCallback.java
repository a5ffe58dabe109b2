/*
 * Handles the result of a next-page search request. A non-null SearchItemList is appended through
 * onMoreDataLoaded and the load-more footer is marked complete; a null result or an error marks it
 * failed.
 */
package com.valsaro.mizhe.module.search;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.SearchItemList;

final class LoadMoreCallback implements RequestListener {
    final DiscoverSearchActivity activity;

    LoadMoreCallback(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        SearchItemList searchitemlist = (SearchItemList)obj;
        // A null list counts as a failure, so the footer shows its failed state, not completed.
        if (searchitemlist != null) {
            activity.onMoreDataLoaded(searchitemlist);
            activity.mListView.onLoadMoreCompleted();
        } else {
            activity.mListView.onLoadMoreFailed();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception exception) {
        activity.handleException(exception);
        activity.mListView.onLoadMoreFailed();
    }
}
