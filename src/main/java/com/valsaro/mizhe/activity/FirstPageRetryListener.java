/*
 * The retry button puts the empty view back into its fetching state, then requests the first page
 * again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * Retry on the group-buy expose list's error view.
 */
final class FirstPageRetryListener implements View.OnClickListener {
    final TuanExposeActivity activity;

    FirstPageRetryListener(TuanExposeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyView.resetAsFetching();
        activity.loadFirstPage();
    }
}
