/*
 * Click listener that ignores which view was clicked and calls reload on the FrameActivity it was
 * built with.
 */
package com.valsaro.mizhe.base.frame;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final FrameActivity activity;

    ActivityClickListener(FrameActivity act) {
        activity = act;
    }

    @Override
    public final void onClick(View view) {
        activity.reload();
    }
}
