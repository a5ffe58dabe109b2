/*
 * Shows or hides the host activity's back-to-top control as the product web view scrolls.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.views.InterceptingScrollView;

final class ProductWebViewScrollListener
  implements InterceptingScrollView.ScrollListener
{
  final ProductWebViewFragment fragment;

  ProductWebViewScrollListener(ProductWebViewFragment paramProductWebViewFragment)
  {
    this.fragment = paramProductWebViewFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onScrollPositionChanged(int paramInt1, int paramInt2)
  {
    // The control shows only when the first value is non-zero and at most the second. For example,
    // (300, 900) shows it, while (0, 900) and (1000, 900) hide it.
    if ((paramInt1 <= paramInt2) && (paramInt1 != 0))
      this.fragment.activity.showBackTop();
    else
      this.fragment.activity.hideBackTop();
  }
}
