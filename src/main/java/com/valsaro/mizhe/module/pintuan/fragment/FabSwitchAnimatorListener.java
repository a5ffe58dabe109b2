/*
 * Animator callbacks that switch which floating views the fragment shows. At the start the shrunk
 * FAB appears and back-to-top hides; at the end the normal FAB hides and back-to-top reappears.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.animation.Animator;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class FabSwitchAnimatorListener implements Animator.AnimatorListener {
    final LimitPinTuanFragment fragment;

    FabSwitchAnimatorListener(LimitPinTuanFragment fragment) {
        this.fragment = fragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        fragment.mMyPintuanFabShrink.setVisibility(View.VISIBLE);
        fragment.mBackTop.setVisibility(View.GONE);
        // ScrollListener reads this flag and does not move the shrunk FAB down while it is true,
        // so it must follow mBackTop's real visibility.
        fragment.mIsGotoTopButtonVisible = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        fragment.mMyPintuanFabNormal.setVisibility(View.GONE);
        fragment.mBackTop.setVisibility(View.VISIBLE);
        fragment.mIsGotoTopButtonVisible = true;
    }

    /**
     * Nothing to undo here: Animator calls onAnimationEnd after a cancel, so the end state is
     * still applied.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
