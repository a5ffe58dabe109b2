package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The retry button of a post whose detail failed to load.
 */
final class RefreshClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    RefreshClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadDetail();
    }
}
