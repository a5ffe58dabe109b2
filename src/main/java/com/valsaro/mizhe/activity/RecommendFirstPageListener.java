package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.RecommendItems;
import com.valsaro.mizhe.utils.ExceptionHelper;

/**
 * The first page of the recommendation screen: replaces the list (this page's items in one
 * column, the earlier recommendations in two) and keeps the server's counts for paging.
 */
final class RecommendFirstPageListener implements RequestListener<RecommendItems> {
    final RecommendationActivity activity;

    RecommendFirstPageListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(RecommendItems items) {
        activity.adapter.clear();
        activity.items.clear();
        activity.pendingItems.clear();
        if (items.mRecommendList != null) {
            activity.items.addAll(items.mRecommendList);
            activity.adapter.append(items.mRecommendList);
        }
        if (items.mPreRecommendList != null) {
            activity.pendingItems.addAll(items.mPreRecommendList);
            activity.adapter.preAppend(items.mPreRecommendList);
        }
        activity.totalItems = items.mRecomCount;
        activity.loadedCount = activity.adapter.getDataCount();
        activity.totalPages = items.mPageSize == 0 ? 1 : (items.mRecomCount + items.mPageSize - 1) / items.mPageSize;
        activity.adapter.notifyDataSetChanged();
        activity.retryView.setVisibility(View.GONE);
    }

    @Override
    public final void onComplete() {
        activity.loadingView.setVisibility(View.GONE);
        activity.refreshListView.onRefreshComplete();
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // the page asked for is not shown: paging goes back to the one before
        activity.currentPage = activity.previousPage;
        if (activity.adapter.getDataCount() == 0) {
            activity.retryView.setVisibility(View.VISIBLE);
        }
    }
}
