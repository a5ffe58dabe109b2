/*
 * Click handler for ad views in LimitSecKillFragment. It reads the AdsMap stored as the clicked
 * view's tag and passes it with the activity to AdsRouter. Exceptions from the routing call are
 * printed rather than propagated.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class SecKillAdClickListener implements View.OnClickListener {
  final LimitSecKillFragment fragment;

  SecKillAdClickListener(LimitSecKillFragment limitseckillfragment) {
    fragment = limitseckillfragment;
  }

  @Override
  public final void onClick(View view) {

    // The view's tag must be an AdsMap, because this cast sits outside the try block.
    AdsMap adsmap = (AdsMap)view.getTag();
    try {
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(fragment.getActivity(), adsmap, null);
    } catch (Exception e) {
        e.printStackTrace();
    }
}
}
