package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.views.MotionTrackListView;

/** The brand-tuan list's drag direction: the countdown header hides while later brands come into view and shows again going back. */
final class BrandTuanGestureListener implements MotionTrackListView.ScrollCallBack {
    final BrandTuanActivity activity;

    BrandTuanGestureListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        activity.countdownHeader.setVisibility(android.view.View.GONE);
    }

    @Override
    public void onScrollDown() {
        if (!activity.items.isEmpty()) activity.countdownHeader.setVisibility(android.view.View.VISIBLE);
    }
}
