/*
 * Keeps PalmSeckillFragment's shared animating flag in step with a flag animation. The flag is set
 * when the animation starts and cleared when it ends or is cancelled, so the fragment can see
 * whether one is running.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.animation.Animator;

final class PalmSeckillFlagAnimationListener implements Animator.AnimatorListener {
  final PalmSeckillFragment fragment;

  PalmSeckillFlagAnimationListener(PalmSeckillFragment palmseckillfragment) {
    fragment = palmseckillfragment;
  }

  @Override
  public final void onAnimationCancel(Animator animator1) {
    fragment.animating = false;
  }

  @Override
  public final void onAnimationEnd(Animator animator1) {
    fragment.animating = false;
  }

  @Override
  public final void onAnimationRepeat(Animator animator1) {
  }

  @Override
  public final void onAnimationStart(Animator animator1) {
    fragment.animating = true;
  }
}
