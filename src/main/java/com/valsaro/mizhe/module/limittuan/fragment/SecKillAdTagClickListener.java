/*
 * Click handler for ad tag views in LimitSecKillFragment. It routes the AdsMap held in the view's
 * tag through AdsRouter with the fragment's activity and prints any exception that routing throws.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class SecKillAdTagClickListener implements View.OnClickListener {
  final LimitSecKillFragment fragment;

  SecKillAdTagClickListener(LimitSecKillFragment limitseckillfragment) {
    fragment = limitseckillfragment;
  }

    @Override
    public final void onClick(View view) {
        // The cast is outside the try block, so a tag that is not an AdsMap is not caught here.
        AdsMap adsmap = (AdsMap)view.getTag();

        try {
            AdsRouter.getInstance();
            AdsRouter.handleAdClick(fragment.getActivity(), adsmap, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
