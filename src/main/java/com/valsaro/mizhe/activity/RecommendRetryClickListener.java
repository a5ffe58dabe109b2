package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The retry view of the recommendation screen: hides itself and loads the first page again.
 */
final class RecommendRetryClickListener implements View.OnClickListener {
    final RecommendationActivity activity;

    RecommendRetryClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.retryView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.loadFirstPage();
    }
}
