/*
 * Handles the refresh tap on the product-sale frame. It hides the back-to-top layout, shows the
 * tabs and refreshes the current page.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class ProductSaleFrameRefreshClickListener
  implements View.OnClickListener
{
  final ProductSaleFrameFragment fragment;

  ProductSaleFrameRefreshClickListener(ProductSaleFrameFragment paramProductSaleFrameFragment)
  {
    this.fragment = paramProductSaleFrameFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    this.fragment.backTopLayout.setVisibility(View.GONE);
    this.fragment.showTabs();
    int i = this.fragment.currentTab;
    // Only a ProductSaleHomeFragment page is refreshed. The instanceof check guards the cast, and
    // pages of other types are left as they are.
    if (this.fragment.pageAdapter.getItem(i) instanceof ProductSaleHomeFragment)
      ((ProductSaleHomeFragment)this.fragment.pageAdapter.getItem(i)).refresh();
  }
}
