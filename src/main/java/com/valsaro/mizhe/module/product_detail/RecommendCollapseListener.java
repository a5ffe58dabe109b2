/*
 * Animator listener that mirrors the recommend collapse animation into two activity flags:
 * recommendAnimating marks a running animation, and imageLoadEnabled gates the handling in
 * RecommendTouchListener.
 */
package com.valsaro.mizhe.module.product_detail;

import android.animation.Animator;

final class RecommendCollapseListener implements Animator.AnimatorListener {
    final ProductDetailActivity activity;

    RecommendCollapseListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Set at start, so code that checks recommendAnimating sees the animation as running until
        // it ends or is cancelled.
        activity.recommendAnimating = true;
    }

    /**
     * Both end and cancel clear the animating flag, but end disables image loading while cancel
     * re-enables it.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.recommendAnimating = false;
        activity.imageLoadEnabled = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        activity.recommendAnimating = false;
        activity.imageLoadEnabled = true;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }
}
