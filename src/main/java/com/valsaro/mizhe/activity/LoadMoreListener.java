package com.valsaro.mizhe.activity;

import com.handmark.pulltorefresh.library.AutoLoadMoreListView;

/**
 * At the end of the group-buy expose list, the next page loads while the server has more.
 */
final class LoadMoreListener extends AutoLoadMoreListView.OnLoadMoreHelper {
    final TuanExposeActivity activity;

    LoadMoreListener(TuanExposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canLoadMore() {
        return activity.hasMore && !activity.loadingMore;
    }

    @Override
    public void onLoadMore() {
        activity.loadingMore = true;
        activity.loadNextPage();
    }
}
