package com.valsaro.mizhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the group-buy expose list down loads its first page again.
 */
final class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final TuanExposeActivity activity;

    PullRefreshListener(TuanExposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadFirstPage();
    }
}
