/*
 * Holds the fragment's mHasDoing flag true for as long as the animator this listener is attached
 * to is running.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class HasDoingAnimatorListener implements Animator.AnimatorListener {
    final LimitPinTuanFragment fragment;

    HasDoingAnimatorListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        fragment.mHasDoing = true;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Both end and cancel clear the flag. Animator also ends after a cancel, so clearing twice
        // does no harm and covers either path.
        fragment.mHasDoing = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        fragment.mHasDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
