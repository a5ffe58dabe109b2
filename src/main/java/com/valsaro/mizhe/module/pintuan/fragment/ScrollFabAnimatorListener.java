/*
 * Keeps the fragment's mHasDoing flag true while ScrollListener's FAB-down animation runs,
 * reaching the fragment through the parent listener's field.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class ScrollFabAnimatorListener implements Animator.AnimatorListener {
    final ScrollListener parent;

    ScrollFabAnimatorListener(ScrollListener parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        parent.fragment.mHasDoing = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Cleared on both end and cancel so the fragment is not left marked busy once this
        // animation stops.
        parent.fragment.mHasDoing = false;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        parent.fragment.mHasDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
