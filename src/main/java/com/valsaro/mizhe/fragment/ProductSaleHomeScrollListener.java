/*
 * Passes scroll events from the product-sale home RecyclerView to two static hooks on the fragment
 * and filters out small vertical moves.
 */
package com.valsaro.mizhe.fragment;

import android.support.v7.widget.RecyclerView;

import com.valsaro.android.nuwa.Hack;

/**
 * Calls the fragment's updateScrollState and updateScrollStateWithPosition hooks based on the
 * RecyclerView scroll state and larger vertical moves.
 */
final class ProductSaleHomeScrollListener extends RecyclerView.OnScrollListener
{
  final ProductSaleHomeFragment fragment;

  ProductSaleHomeScrollListener(ProductSaleHomeFragment paramProductSaleHomeFragment)
  {
    this.fragment = paramProductSaleHomeFragment;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onScrollStateChanged(RecyclerView paramRecyclerView, int paramInt)
  {
    super.onScrollStateChanged(paramRecyclerView, paramInt);
    // State 0 is SCROLL_STATE_IDLE and state 2 is SCROLL_STATE_SETTLING. State 1, dragging,
    // triggers nothing here.
    switch (paramInt)
    {
    case 0:
      ProductSaleHomeFragment.updateScrollState(this.fragment);
      break;
    case 2:
      ProductSaleHomeFragment.updateScrollStateWithPosition(this.fragment);
      break;
    default:
      break;
    }
  }

  @Override
  public final void onScrolled(RecyclerView paramRecyclerView, int paramInt1, int paramInt2)
  {
    // Vertical moves under 20 pixels are dropped entirely, including the super call; dy -25
    // triggers the hook, and dy 15 does not.
    if (Math.abs(paramInt2) >= 20)
    {
      ProductSaleHomeFragment.updateScrollStateWithPosition(this.fragment);
      super.onScrolled(paramRecyclerView, paramInt1, paramInt2);
    }
  }
}
