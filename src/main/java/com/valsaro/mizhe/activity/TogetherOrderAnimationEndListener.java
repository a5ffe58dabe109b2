package com.valsaro.mizhe.activity;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

/**
 * Animator listener that sets TogetherOrderActivity.isDoing back to false when its animation ends
 * or is cancelled; start and repeat events are ignored.
 */
final class TogetherOrderAnimationEndListener implements Animator.AnimatorListener {

    final TogetherOrderActivity activity;

    TogetherOrderAnimationEndListener(TogetherOrderActivity togetherOrderActivity) {
        this.activity = togetherOrderActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.isDoing = false;

    }

    /**
     * Android calls onAnimationEnd after onAnimationCancel as well, so a cancel clears the flag
     * twice, which leaves the same result.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

}
