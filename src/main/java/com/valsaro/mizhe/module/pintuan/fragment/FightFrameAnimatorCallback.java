package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

/**
 * Runs resetTabsAnimating on both end and cancel, so the follow-up is not skipped when the
 * animation is cancelled.
 */
final class FightFrameAnimatorCallback implements Animator.AnimatorListener {
    final FightFrameFragment fragment;

    FightFrameAnimatorCallback(FightFrameFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        FightFrameFragment.resetTabsAnimating(fragment);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        FightFrameFragment.resetTabsAnimating(fragment);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
