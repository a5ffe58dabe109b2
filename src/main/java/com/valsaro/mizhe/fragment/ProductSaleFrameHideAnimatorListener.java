/*
 * Resets the product-sale frame's animationRunning flag when the hide animation stops, whether it
 * ends normally or is cancelled. The flag is shared with the show listener.
 */
package com.valsaro.mizhe.fragment;

import android.animation.Animator;

import com.valsaro.android.nuwa.Hack;

/**
 * Both cancel and end clear the fragment's animationRunning, so the follow-up runs however the
 * animation stops.
 */
final class ProductSaleFrameHideAnimatorListener
  implements Animator.AnimatorListener
{
  final ProductSaleFrameFragment fragment;

  ProductSaleFrameHideAnimatorListener(ProductSaleFrameFragment paramProductSaleFrameFragment)
  {
    this.fragment = paramProductSaleFrameFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
    // Android's Animator.cancel calls onAnimationCancel and then onAnimationEnd, so a cancel
    // writes false twice, which changes nothing.
    this.fragment.animationRunning = false;
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    this.fragment.animationRunning = false;
  }

  /**
   * Repeat and start leave the flag untouched.
   */
  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }
}
