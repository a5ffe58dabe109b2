/*
 * Replaces the group-buy expose list with the first page. page goes back to 1, and hasMore follows
 * the server's flag, which LoadMoreListener.canLoadMore reads. An empty result shows the empty
 * view. An error shows the error view, whose retry runs loadFirstPage.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.ExposeTuanList;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The first page of the group-buy expose list replaces what the list showed.
 */
final class FirstPageRequestListener implements ApiRequestListener<ExposeTuanList> {
    final TuanExposeActivity activity;

    FirstPageRequestListener(TuanExposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ExposeTuanList result) {
        activity.page = 1;
        // Only a flag of 1 means more; any other value ends paging.
        activity.hasMore = result.mHasMore == 1;
        // Old items are cleared before the new ones are appended, so a refresh never duplicates
        // rows.
        activity.adapter.clearData();
        if (result.mTuanItems != null) {
            activity.adapter.append(result.mTuanItems);
        }
        if (activity.adapter.getCount() == 0) {
            activity.emptyView.showEmpty("暂无商品", -1, null);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.showError(new FirstPageRetryListener(activity));
    }

    @Override
    public void onComplete() {
        // Runs on success and on error, so pull-to-refresh never stays spinning.
        activity.listView.onRefreshComplete();
    }
}
