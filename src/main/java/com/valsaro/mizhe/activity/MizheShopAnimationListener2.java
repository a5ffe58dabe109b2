package com.valsaro.mizhe.activity;

import android.animation.Animator;

/**
 * Clears isDoing when the second animation finishes.
 */
final class MizheShopAnimationListener2 implements Animator.AnimatorListener {
    final MizheShopActivity activity;

    MizheShopAnimationListener2(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Cancel clears the flag too, so an interrupted animation never leaves isDoing stuck at
        // true.
        activity.isDoing = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}
