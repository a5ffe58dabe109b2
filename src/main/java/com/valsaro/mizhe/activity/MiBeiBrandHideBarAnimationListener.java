package com.valsaro.mizhe.activity;

import android.animation.Animator;

/**
 * Clears isDoing when the hideTopBar animation finishes.
 */
final class MiBeiBrandHideBarAnimationListener implements Animator.AnimatorListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandHideBarAnimationListener(MiBeiBrandActivity miBeiBrandActivity) {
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
