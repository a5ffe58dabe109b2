/*
 * Touch listener for the filter popup. It marks when a touch outside the popup hits the
 * sort-filter button, so SortBarClickListener can ignore the click that follows.
 */
package com.valsaro.mizhe.module.search;

import android.view.MotionEvent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class SortFilterTouchListener implements android.view.View.OnTouchListener {
    final DiscoverSearchActivity activity;

    SortFilterTouchListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // 弹窗外的触摸落在筛选按钮上时做标记
        if (motionevent.getAction() == MotionEvent.ACTION_OUTSIDE && activity.sortFilter.getX() < motionevent.getX() && motionevent.getX() < activity.sortFilter.getX() + activity.sortFilter.getWidth() && 0.0F < -motionevent.getY() && -motionevent.getY() < activity.sortFilter.getHeight()) {
            activity.mTouchWindowOutside = true;
        }
        // Returning false leaves the event to the popup's normal handling.
        return false;
    }
}
