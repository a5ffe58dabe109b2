/*
 * Tracks one FAB-raising animation. It marks the fragment busy while the animation runs and
 * records the raised position only when the run was not cancelled.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class FabUpAnimatorListener implements Animator.AnimatorListener {
    final LimitPinTuanFragment fragment;
    private boolean mCanceled;

    FabUpAnimatorListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Reset on each start so a cancel from an earlier run of the same animator does not block
        // the flag.
        mCanceled = false;
        fragment.mHasDoing = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        fragment.mHasDoing = false;
        // Animator calls onAnimationEnd after onAnimationCancel as well, so this check stops a
        // cancelled run from setting mHasPintuanFabUp.
        if (!mCanceled) {
            fragment.mHasPintuanFabUp = true;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        mCanceled = true;
        fragment.mHasDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
