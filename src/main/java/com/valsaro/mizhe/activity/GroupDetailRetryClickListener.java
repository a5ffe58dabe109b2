package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * Retry on the group detail's error view: the page is built again, which requests the item anew.
 */
final class GroupDetailRetryClickListener implements View.OnClickListener {
    final GroupDetailActivity activity;

    GroupDetailRetryClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.recreate();
    }
}
