package com.valsaro.mizhe.activity;

import android.view.MotionEvent;
import android.view.View;

/** Hands the brand-tuan list's touches to its gesture detector; the list still handles them. */
final class BrandTuanTouchListener implements View.OnTouchListener {
    final BrandTuanActivity activity;

    BrandTuanTouchListener(BrandTuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.gestureDetector.onTouchEvent(event);
        return false;
    }
}
