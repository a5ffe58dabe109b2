/*
 * Opens the ad stored as the tapped view's tag after logging a "kHomeThreeAds" event with its
 * "desc". Because the ad is read on each click, one instance can serve many views.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class ThreeAdsClickListener implements View.OnClickListener {
    final DailySalesFragment fragment;

    ThreeAdsClickListener(DailySalesFragment dailySalesFragment) {
        this.fragment = dailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be an AdsMap; a null tag fails at the get call below.
        AdsMap ads = (AdsMap) v.getTag();
        MobclickAgent.onEvent(this.fragment.getActivity(), "kHomeThreeAds", ads.get("desc"));
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(this.fragment.getActivity(), ads, null);
    }
}
