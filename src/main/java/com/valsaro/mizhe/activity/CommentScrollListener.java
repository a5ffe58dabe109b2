package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * At the end of the comments, the next page loads while there are more and none is loading.
 */
final class CommentScrollListener implements AbsListView.OnScrollListener {
    final ExposeDetailActivity activity;

    CommentScrollListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.exposeItem != null && activity.mFooterView != null && activity.hasMoreComments
                && !activity.commentsLoading && activity.mFooterView.getVisibility() != View.VISIBLE
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            activity.loadMoreComments();
        }
    }
}
