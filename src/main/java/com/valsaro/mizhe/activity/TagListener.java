/*
 * Handles the first-page request of a tag's posts. On success the list is emptied and refilled; on
 * failure the page number is rolled back and the refresh button is shown. In both cases the
 * loading view is hidden and pull-to-refresh ends.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The first page of a tag's posts replaces the posts shown.
 */
final class TagListener implements ApiRequestListener<Exposes> {
    final ExposeTagActivity activity;

    TagListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Exposes result) {
        activity.items.clear();
        if (result.exposeItemList != null) {
            activity.items.addAll(result.exposeItemList);
        }
        // A page of at least 20 posts means more may follow; e.g. 20 gives true, while 15 or a
        // null list gives false.
        activity.hasMore = result.exposeItemList != null && result.exposeItemList.size() >= 20;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.page = activity.previousPage;
        activity.refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        activity.loadingView.setVisibility(View.GONE);
        activity.onRefreshComplete();
    }
}
