/*
 * Moves the brand page's coupon panel between its open and closed layouts on each frame of a value
 * animation, with the direction fixed at construction. Each frame slides the outer strip,
 * stretches the open view's right edge, rotates the arrow and cross-fades the open and closed
 * views, all from widths the activity measured earlier. When the animated value reaches exactly 1
 * it writes the final state back to mState.
 */
package com.valsaro.mizhe.activity;

import android.animation.ValueAnimator;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class CouponAnimationListener
  implements ValueAnimator.AnimatorUpdateListener
{
  final MiBeiBrandActivity activity;
  final boolean expanding;

  CouponAnimationListener(MiBeiBrandActivity paramMiBeiBrandActivity, boolean paramBoolean)
  {
    this.activity = paramMiBeiBrandActivity;
    this.expanding = paramBoolean;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    // Assumes the animator yields Float values from 0 to 1; the slide distance is the open width
    // minus the closed (price) width.
    float floatValue = (Float)paramValueAnimator.getAnimatedValue();
    if (this.expanding)
    {
      this.activity.mLlCouponOpen.setVisibility(View.VISIBLE);
      this.activity.mLlCouponClose.setVisibility(View.GONE);
      // Slides from -distance at 0 to 0 at 1; for example, widths 300 and 100 give -200 at the
      // start and 0 at the end.
      this.activity.mLlCouponOut.setTranslationX((this.activity.mCouponCoutWidth - this.activity.mCounponPriceWidth) * (-1.0F + floatValue));
      this.activity.mLlCouponOpen.setRight((int)(this.activity.mRight + (this.activity.mCouponCoutWidth - this.activity.mCounponPriceWidth) * floatValue));
      // The arrow turns from -180 degrees at the start to 0 at the end.
      this.activity.mIvArrow.setRotation(180.0F * (-1.0F + floatValue));
      // The open view fades in over the first half of the animation.
      float f = floatValue * 2.0F;
      // The clamp holds f at 1 for the second half; a value of 0.3 gives 0.6, while 0.7 gives 1.
      if (f >= 1.0F)
        f = 1.0F;
      this.activity.mLlCouponOpen.setAlpha(f);
      this.activity.mLlCouponClose.setAlpha(1.0F - f);
      // State 1 marks the panel fully open and is set only on the exact final value 1.0.
      if (floatValue == 1.0F)
        this.activity.mState = 1;
    }
    else
    {
      // Collapsing adds a further 18dp offset, so the strip goes from -18dp at 0 to -(distance) -
      // 18dp at 1.
      this.activity.mLlCouponOut.setTranslationX(-(this.activity.mCouponCoutWidth - this.activity.mCounponPriceWidth) * floatValue - MizheUtils.dpToPx(18.0F));
      this.activity.mLlCouponOpen.setRight((int)(this.activity.mRight - (this.activity.mCouponCoutWidth - this.activity.mCounponPriceWidth) * floatValue));
      this.activity.mIvArrow.setRotation(-180.0F * floatValue);
      // The open view fades out over the first half of the animation.
      float f = 1.0F - floatValue * 2.0F;
      if (f < 0.0F)
        f = 0.0F;
      this.activity.mLlCouponOpen.setAlpha(f);
      this.activity.mLlCouponClose.setAlpha(1.0F - f);
      if (floatValue == 1.0F)
      {
        // State 2 marks fully closed; visibility is swapped only here, so the open view stays in
        // place while it fades.
        this.activity.mState = 2;
        this.activity.mLlCouponClose.setVisibility(View.VISIBLE);
        this.activity.mLlCouponOpen.setVisibility(View.GONE);
      }
    }
  }
}
