/*
 * Animator listener that clears DiscoverSearchActivity.isDoing when its animation ends or is
 * cancelled; the start and repeat callbacks do nothing.
 */
package com.valsaro.mizhe.module.search;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class SortFilterAnimatorCloseListener implements android.animation.Animator.AnimatorListener {
    final DiscoverSearchActivity activity;

    SortFilterAnimatorCloseListener(DiscoverSearchActivity discoversearchactivity) {
        activity = discoversearchactivity;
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
        // Cancellation resets the flag too, so isDoing cannot stay true when the animation is cut
        // short.
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
