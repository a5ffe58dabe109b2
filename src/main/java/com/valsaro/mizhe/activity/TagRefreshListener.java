package com.valsaro.mizhe.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling a tag's list down loads its first page again.
 */
final class TagRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final ExposeTagActivity activity;

    TagRefreshListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.getExposes();
    }
}
