package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The back-to-top button of the recommendation screen: scrolls the list to its start.
 */
final class BackToTopClickListener implements View.OnClickListener {
    final RecommendationActivity activity;

    BackToTopClickListener(RecommendationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.listView.setSelection(0);
        activity.backToTopButton.setVisibility(View.GONE);
    }
}
