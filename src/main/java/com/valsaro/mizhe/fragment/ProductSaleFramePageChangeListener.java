/*
 * Keeps the product-sale frame's currentTab in step with the ViewPager and redraws the tabs each
 * time a page is selected.
 */
package com.valsaro.mizhe.fragment;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

final class ProductSaleFramePageChangeListener
  implements ViewPager.OnPageChangeListener
{
  final ProductSaleFrameFragment fragment;

  ProductSaleFramePageChangeListener(ProductSaleFrameFragment paramProductSaleFrameFragment)
  {
    this.fragment = paramProductSaleFrameFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  /**
   * Scroll progress is ignored; only a settled selection changes state.
   */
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
    // currentTab is set before showTabs runs. The refresh listener also reads it to find the page
    // to refresh.
    this.fragment.currentTab = paramInt;
    this.fragment.showTabs();
  }
}
