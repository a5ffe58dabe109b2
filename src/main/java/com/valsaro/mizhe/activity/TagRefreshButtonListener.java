package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The retry button of a tag's list that failed to load.
 */
final class TagRefreshButtonListener implements View.OnClickListener {
    final ExposeTagActivity activity;

    TagRefreshButtonListener(ExposeTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshButton.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.getExposes();
    }
}
