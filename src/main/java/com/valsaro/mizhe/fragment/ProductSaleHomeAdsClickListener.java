/*
 * Sends a tap on a top ad in the product-sale home header to the ad router, reading the ad from
 * the tapped view's tag.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class ProductSaleHomeAdsClickListener
  implements View.OnClickListener
{
  final ProductSaleHomeFragment.ProductSaleTopAdapter adapter;

  ProductSaleHomeAdsClickListener(ProductSaleHomeFragment.ProductSaleTopAdapter paramProductSaleTopAdapter)
  {
    this.adapter = paramProductSaleTopAdapter;
    if (Boolean.FALSE)
      System.out.println(Hack.class);
  }

  @Override
  public final void onClick(View paramView)
  {
    // The view's tag must hold an AdsMap; any other tag type throws ClassCastException here.
    AdsMap localAdsMap = (AdsMap)paramView.getTag();
    // The returned instance is discarded. handleAdClick is called statically, with the fragment's
    // activity and null as its third argument.
    AdsRouter.getInstance();
    AdsRouter.handleAdClick(this.adapter.fragment.getActivity(), localAdsMap, null);
  }
}
