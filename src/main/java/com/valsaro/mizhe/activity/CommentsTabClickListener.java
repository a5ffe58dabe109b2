/*
 * A tap calls addVote only when the post's detail has loaded and isVoted is not 1, so a post
 * already voted on, or not yet loaded, does nothing.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The like button: a vote for the post, once.
 */
final class CommentsTabClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    CommentsTabClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.exposeItem != null && activity.exposeItem.isVoted != 1) {
            activity.addVote();
        }
    }
}
