/*
 * Tracks an icon animation for PalmSeckillFragment by setting the shared animating flag while it
 * runs and clearing it when it ends or is cancelled.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

final class PalmSeckillIconAnimationListener implements Animator.AnimatorListener {
  final PalmSeckillFragment fragment;

    PalmSeckillIconAnimationListener(PalmSeckillFragment palmseckillfragment) {
        fragment = palmseckillfragment;
    }

    @Override
    public final void onAnimationCancel(Animator animator1) {
        fragment.animating = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator1) {
        fragment.animating = false;
        // Only a normal end hides the selected tab's arrow; a cancel leaves it visible.
        // selectedTab must be a valid index into arrowImages at this point.
        ImageView imageview = fragment.arrowImages.get(fragment.selectedTab);
        imageview.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator1) {
    }

    @Override
    public final void onAnimationStart(Animator animator1) {
        fragment.animating = true;
    }
}
