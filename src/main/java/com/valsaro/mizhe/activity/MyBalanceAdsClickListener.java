/*
 * Click listener that routes a tap on an ad in MyBalanceActivity to AdsRouter, passing the
 * activity and the AdsMap captured at construction.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class MyBalanceAdsClickListener
  implements View.OnClickListener
{
  final MyBalanceActivity activity;
  final AdsMap adsMap;

  MyBalanceAdsClickListener(MyBalanceActivity paramMyBalanceActivity, AdsMap paramAdsMap)
  {
    this.activity = paramMyBalanceActivity;
    this.adsMap = paramAdsMap;
    // never true; only references the Nuwa Hack class
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    // The instance returned here is not kept; handleAdClick is called statically with a null third
    // argument.
    AdsRouter.getInstance();
    AdsRouter.handleAdClick(this.activity, this.adsMap, null);
  }
}
