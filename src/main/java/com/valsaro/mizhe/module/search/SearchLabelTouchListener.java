/*
 * Touch handler on the search label. It logs a search_label_click event tagged with this page's
 * class name, then closes DiscoverSearchActivity with the fade animations.
 */
package com.valsaro.mizhe.module.search;

import android.view.MotionEvent;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class SearchLabelTouchListener implements android.view.View.OnTouchListener {
    final DiscoverSearchActivity activity;

    SearchLabelTouchListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // No MotionEvent action is checked, so the event is logged and the activity finished on
        // any touch delivered, including ACTION_DOWN.
        AnalyticsManager.peekInstance().trackEventInstant("search_label_click", new ParamsBuilder().put("page", DiscoverSearchActivity.class.getSimpleName()).getParams());
        activity.finish();
        activity.overridePendingTransition(R.anim.enter_alpha, R.anim.out_alpha);
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
