package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * Scrolling the recommendation screen: the back-to-top button shows once the first screenful is
 * passed, and reaching the end of the list loads the next page while there is one and none is
 * loading.
 */
final class RecommendScrollListener implements AbsListView.OnScrollListener {
    final RecommendationActivity activity;

    RecommendScrollListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.backToTopButton.setVisibility(firstVisibleItem > visibleItemCount ? View.VISIBLE : View.GONE);
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (atEnd && !activity.loading && activity.currentPage < activity.totalPages) {
            activity.loading = true;
            activity.footerView.setVisibility(View.VISIBLE);
            activity.loadNextPage();
        }
    }
}
