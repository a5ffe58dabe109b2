/*
 * Answers the pull-to-refresh gesture on the recommendation list by asking the activity to load
 * its first page again.
 */
package com.valsaro.mizhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh of the recommendation screen: loads the first page again.
 */
final class RecommendRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final RecommendationActivity activity;

    RecommendRefreshListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh indicator is stopped later, in the first-page listener's onComplete.
        activity.loadFirstPage();
    }
}
