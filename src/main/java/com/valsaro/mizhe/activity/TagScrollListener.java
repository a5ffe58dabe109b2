package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the end of a tag's list, the next page loads while there are more.
 */
final class TagScrollListener implements AbsListView.OnScrollListener {
    final ExposeTagActivity activity;

    TagScrollListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.hasMore && !activity.loadingMore && !activity.loading && !activity.items.isEmpty()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadingMore = true;
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadMoreExposes();
        }
    }
}
