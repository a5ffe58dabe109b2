package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.VoteState;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;

/**
 * Whether the signed-in user has voted for the post; a guest's post keeps the state it came with.
 */
final class VoteStateListener implements ApiRequestListener<VoteState> {
    final ExposeDetailActivity activity;

    VoteStateListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(VoteState result) {
        activity.exposeItem.isVoted = result.vote;
        activity.voteBtn.setImageResource(result.vote == 1 ? R.drawable.ic_headshot_stroke : R.drawable.ic_headshot_default);
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onComplete() {
    }
}
