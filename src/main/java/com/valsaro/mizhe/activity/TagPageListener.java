/*
 * Handles a further page of a tag's posts: results are appended, a failure rolls the page number
 * back, and completion clears loadingMore and hides the footer so another page can be asked for.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.Exposes;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * A further page of a tag's posts is added below the others.
 */
final class TagPageListener implements ApiRequestListener<Exposes> {
    final ExposeTagActivity activity;

    TagPageListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Exposes result) {
        if (result.exposeItemList != null) {
            activity.items.addAll(result.exposeItemList);
        }
        // Same rule as the first page: at least 20 posts sets hasMore.
        activity.hasMore = result.exposeItemList != null && result.exposeItemList.size() >= 20;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        // On failure the list keeps the posts it already had.
        activity.page = activity.previousPage;
    }

    @Override
    public void onComplete() {
        activity.loadingMore = false;
        activity.footerView.setVisibility(View.GONE);
        activity.onRefreshComplete();
    }
}
