package com.valsaro.mizhe.activity;

import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * The user's vote for the post: once taken, the vote button and count show it.
 */
final class VoteListener implements ApiRequestListener<CommonData> {
    final ExposeDetailActivity activity;

    VoteListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonData result) {
        if (result.success) {
            activity.exposeItem.isVoted = 1;
            activity.exposeItem.voteCount++;
            activity.voteBtn.setImageResource(R.drawable.ic_headshot_stroke);
            activity.updateVoteCount();
        } else {
            Toast.makeText(activity, result.message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }

    @Override
    public void onComplete() {
        activity.mProgressBarVote.setVisibility(View.GONE);
    }
}
