/*
 * Opens the share dialog, id 1001, for the post on the detail screen, once the post has loaded.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * The share button: offers the share channels.
 */
final class ShareClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    ShareClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap before the post has loaded is ignored.
        if (activity.exposeItem != null) {
            activity.showDialog(1001);
        }
    }
}
