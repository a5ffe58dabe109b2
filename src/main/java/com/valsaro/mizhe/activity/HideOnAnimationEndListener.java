/*
 * Animation listener that sets the captured view to GONE when the animation ends, so the view no
 * longer takes layout space. It ignores the start and repeat events.
 */
package com.valsaro.mizhe.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final WebViewActivity webViewActivity;
    final View view;

    HideOnAnimationEndListener(WebViewActivity webViewActivity, View view) {
        this.webViewActivity = webViewActivity;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
