/*
 * Sends a report for the post on the detail screen when its report button is tapped, once the post
 * has loaded.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The report button: reports the post.
 */
final class ShareStatusClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    ShareStatusClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Before the post has loaded, taps are ignored.
        if (activity.exposeItem != null) {
            activity.reportExpose();
        }
    }
}
