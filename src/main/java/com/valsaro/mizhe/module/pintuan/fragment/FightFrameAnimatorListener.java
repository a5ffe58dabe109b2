/*
 * Calls FightFrameFragment.resetTabsAnimating for the given fragment once an animation stops,
 * whether it ends normally or is cancelled. Start and repeat events are ignored.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

final class FightFrameAnimatorListener implements Animator.AnimatorListener {
    final FightFrameFragment fragment;

    FightFrameAnimatorListener(FightFrameFragment fightFrameFragment) {
        fragment = fightFrameFragment;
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
        // Cancel is treated the same as end, so the reset still happens when the animation is cut
        // short.
        FightFrameFragment.resetTabsAnimating(fragment);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
