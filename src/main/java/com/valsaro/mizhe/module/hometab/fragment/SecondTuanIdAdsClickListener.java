/*
 * Routes a click on a tagged ad, adding DailySalesFragment's secondProductEventId as "tuan_id"
 * before handing the ad map to AdsRouter.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class SecondTuanIdAdsClickListener implements View.OnClickListener {
    final DailySalesFragment fragment;

    SecondTuanIdAdsClickListener(DailySalesFragment paramDailySalesFragment) {
        fragment = paramDailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // The tag must be an AdsMap. put changes that same map, so the id is read at click time
        // and the tag keeps the last value written.
        AdsMap map = (AdsMap) paramView.getTag();
        map.put("tuan_id", String.valueOf(fragment.secondProductEventId));
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(fragment.getActivity(), map, null);
    }
}
