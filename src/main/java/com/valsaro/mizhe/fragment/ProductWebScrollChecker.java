/*
 * Tells the intercepting scroll view whether the product web fragment's scroll view has reached
 * its bottom, and exposes that scroll view as the parent view.
 */
package com.valsaro.mizhe.fragment;

import android.view.ViewGroup;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.InterceptingScrollView;

final class ProductWebScrollChecker
  implements InterceptingScrollView.ScrollStateProvider
{
  final ProductWebFragment fragment;

  ProductWebScrollChecker(ProductWebFragment paramProductWebFragment)
  {
    this.fragment = paramProductWebFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final boolean canScroll()
  {
    // True only when scrollY plus the visible height exactly equals the first child's height, e.g.
    // 1200 + 800 for a 2000-pixel child. A null scroll view gives false.
    return (this.fragment.scrollView != null) && (this.fragment.scrollView.getScrollY() + this.fragment.scrollView.getHeight() == this.fragment.scrollView.getChildAt(0).getHeight());
  }

  @Override
  public final ViewGroup getParentView()
  {
    return this.fragment.scrollView;
  }
}
