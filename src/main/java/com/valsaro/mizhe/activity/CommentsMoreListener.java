/*
 * Appends a further page of comments and keeps the 20-per-page rule for hasMoreComments. Errors
 * restore previousPage so the same page is asked for again. Completion hides the footer, which
 * CommentScrollListener needs gone before it loads another page.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.model.ExposeComments;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * A further page of the post's comments is added below the others.
 */
final class CommentsMoreListener implements ApiRequestListener<ExposeComments> {
    final ExposeDetailActivity activity;

    CommentsMoreListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ExposeComments result) {
        if (result.exposeCommentList != null) {
            activity.comments.addAll(result.exposeCommentList);
        }
        // Example: a page of 20 keeps paging on, while 12 or a null list turns it off.
        activity.hasMoreComments = result.exposeCommentList != null && result.exposeCommentList.size() >= 20;
        activity.commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.page = activity.previousPage;
    }

    @Override
    public void onComplete() {
        activity.setLoading(false);
        // The scroll listener loads nothing while the footer is visible, so this reopens paging.
        activity.mFooterView.setVisibility(View.GONE);
    }
}
