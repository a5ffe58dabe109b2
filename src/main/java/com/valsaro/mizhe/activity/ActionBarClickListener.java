package com.valsaro.mizhe.activity;

import android.view.View;

/**
 * A tap on the title bar brings the post back to the top of the list.
 */
final class ActionBarClickListener implements View.OnClickListener {
    final ExposeDetailActivity activity;

    ActionBarClickListener(ExposeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mList.setSelection(0);
    }
}
