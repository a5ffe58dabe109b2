package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * A tap on the post's status icon brings the post back to the top of the list.
 */
final class StatusClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    StatusClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mList.setSelection(0);
    }
}
