/*
 * Keeps OverseaHomeActivity.currentIndex in step with the ViewPager by recording the position of
 * each newly selected page; the scroll and scroll-state callbacks do nothing.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

final class OverseaHomePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final OverseaHomeActivity activity;

  OverseaHomePageChangeListener(OverseaHomeActivity paramOverseaHomeActivity)
  {
    this.activity = paramOverseaHomeActivity;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onPageScrollStateChanged(int paramInt)
  {
  }

  @Override
  public final void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
  }

  @Override
  public final void onPageSelected(int paramInt)
  {
    // Written on every page selection, so currentIndex holds the last page settled on, e.g. 2
    // after swiping to the third page.
    this.activity.currentIndex = paramInt;
  }
}
