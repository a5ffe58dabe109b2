package com.valsaro.mizhe.activity;

import android.animation.Animator;

/**
 * Clears isDoing when the second animation finishes.
 */
final class MiBeiBrandAnimationListener2 implements Animator.AnimatorListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandAnimationListener2(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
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
