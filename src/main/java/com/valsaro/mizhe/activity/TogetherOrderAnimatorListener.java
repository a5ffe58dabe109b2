/*
 * Animator listener that sets TogetherOrderActivity.isDoing back to false when its animation ends
 * or is cancelled, and ignores start and repeat events; its behavior is the same as
 * TogetherOrderAnimationEndListener's.
 */
package com.valsaro.mizhe.activity;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class TogetherOrderAnimatorListener implements Animator.AnimatorListener {

    final TogetherOrderActivity activity;

    TogetherOrderAnimatorListener(TogetherOrderActivity togetherOrderActivity) {
        this.activity = togetherOrderActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {

    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // A cancelled Android animator also reports onAnimationEnd afterwards, so clearing the
        // flag here as well changes nothing in the outcome.
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {

    }

}
