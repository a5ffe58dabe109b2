/*
 * Appends a later page of recommendations to the one-column list. The scroll listener sets the
 * loading flag and shows the footer before asking for the page, and onComplete undoes both whether
 * the page arrived or failed.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.RecommendItems;
import com.valsaro.mizhe.utils.ExceptionHelper;

/**
 * A later page of the recommendation screen: its items join the one-column list.
 */
final class RecommendNextPageListener implements RequestListener<RecommendItems> {
    final RecommendationActivity activity;

    RecommendNextPageListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(RecommendItems items) {
        if (items.mRecommendList != null) {
            activity.items.addAll(items.mRecommendList);
            activity.adapter.append(items.mRecommendList);
        }
        // loadedCount is the adapter's full row count, not just this page's items.
        activity.loadedCount = activity.adapter.getDataCount();
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
        activity.loading = false;
        activity.footerView.setVisibility(View.GONE);
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
        // On failure the page counter goes back to previousPage, so the failed page number is not
        // kept.
        activity.currentPage = activity.previousPage;
    }
}
