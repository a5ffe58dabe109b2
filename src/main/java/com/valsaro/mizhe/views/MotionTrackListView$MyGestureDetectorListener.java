package com.valsaro.mizhe.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells a list's scroll callback which way a drag moves the list: onScrollUp when later items come
 * into view (the finger moves up), onScrollDown when earlier ones do.
 */
public class MotionTrackListView$MyGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    private final MotionTrackListView$ScrollCallBack callBack;

    public MotionTrackListView$MyGestureDetectorListener(MotionTrackListView$ScrollCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (callBack != null && distanceY > 0) {
            callBack.onScrollUp();
        } else if (callBack != null && distanceY < 0) {
            callBack.onScrollDown();
        }
        return false;
    }
}
