/*
 * Fills the expose post's screen once its detail arrives. It then starts the comment and
 * vote-state loads. On error the loading bar gives way to a refresh button. onComplete clears
 * detailLoading and detailRequest either way, so a new detail request can start.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.adapter.ExposeCommentAdapter;
import com.valsaro.mizhe.model.ExposeItem;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The expose post's detail: it fills the list header, then its comments and vote state load.
 */
final class DetailListener implements ApiRequestListener<ExposeItem> {
    final ExposeDetailActivity activity;

    DetailListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ExposeItem item) {
        activity.exposeItem = item;
        // isVoted of 1 picks the voted icon, and any other value picks the default one.
        activity.voteBtn.setImageResource(item.isVoted == 1 ? R.drawable.ic_headshot_stroke : R.drawable.ic_headshot_default);
        // Header and footer are built before the comment adapter is attached to the list.
        activity.setupHeaderView(activity.mList);
        activity.setupFooterView(activity.mList);
        activity.commentAdapter = new ExposeCommentAdapter(activity, activity.comments);
        activity.mRefreshList.setAdapter(activity.commentAdapter);
        activity.mTopBar.setVisibility(View.VISIBLE);
        // Hides the loading page now that the list shows the post.
        activity.contentView.setVisibility(View.GONE);
        // The comments load only after exposeItem is set, because the scroll listener and later
        // requests read it.
        activity.refreshComments();
        activity.loadVoteState();
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.loadingBar.setVisibility(View.GONE);
        // The refresh button gives the user a way to request the detail again.
        activity.refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        activity.detailLoading = false;
        activity.detailRequest = null;
    }
}
