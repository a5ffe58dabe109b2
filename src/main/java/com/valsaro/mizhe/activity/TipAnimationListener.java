package com.valsaro.mizhe.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The rebate tip, hidden until then, shows as it starts sliding in.
 */
final class TipAnimationListener implements Animation.AnimationListener {
    final ProductDetailTdjActivity activity;

    TipAnimationListener(ProductDetailTdjActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.tipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
