/*
 * Measures the coupon panel after layout, resizes its outer strip to fit, and may then start an
 * animation.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.MizheUtils;

final class CouponLayoutRunnable
  implements Runnable
{
  final MiBeiBrandActivity activity;

  CouponLayoutRunnable(MiBeiBrandActivity paramMiBeiBrandActivity)
  {
    this.activity = paramMiBeiBrandActivity;
    // Never runs; keeps a reference to Hack for the hotfix framework.
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void run()
  {
    // The open width is remeasured only while mState is 1; otherwise the earlier value is kept.
    if (this.activity.mState == 1)
      this.activity.mCouponCoutWidth = this.activity.mLlCouponOpen.getWidth();
    this.activity.mCounponPriceWidth = this.activity.mLlCouponClose.getWidth();
    // The outer strip is made the open width plus 48dp.
    this.activity.mLlCouponOut.getLayoutParams().width = (this.activity.mCouponCoutWidth + MizheUtils.dpToPx(48.0F));
    this.activity.mLlCouponOut.requestLayout();
    this.activity.mLlCouponOut.invalidate();
    // Only when showCouponType is 1 and needClose is set does it call showOpenAnimation(false).
    if ((this.activity.showCouponType == 1) && (this.activity.needClose))
      this.activity.showOpenAnimation(false);
  }
}
