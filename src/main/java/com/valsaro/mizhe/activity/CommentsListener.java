/*
 * Replaces the post's comments with the first page. A page of 20 or more means more may follow,
 * which CommentScrollListener reads through hasMoreComments. Errors put page back to previousPage
 * so the next request repeats it.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.ExposeComments;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The first page of the post's comments replaces the comments shown.
 */
final class CommentsListener implements ApiRequestListener<ExposeComments> {
    final ExposeDetailActivity activity;

    CommentsListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ExposeComments result) {
        activity.comments.clear();
        // A null list still clears the old comments and leaves the list empty.
        if (result.exposeCommentList != null) {
            activity.comments.addAll(result.exposeCommentList);
        }
        // Example: 20 comments give true, and 19 or a null list give false.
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
        // commentsLoading is cleared here, because CommentScrollListener will not page while it is
        // set.
        activity.commentsLoading = false;
        activity.setLoading(false);
    }
}
