/*
 * Passes every touch on the attached view to the fragment's recommendation pager. The touch counts
 * as consumed exactly when the pager's dispatch returns true.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
    final LimitBigBrandFragment fragment;

    TouchForwardListener(LimitBigBrandFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return this.fragment.recommPager.dispatchTouchEvent(event);
    }
}
