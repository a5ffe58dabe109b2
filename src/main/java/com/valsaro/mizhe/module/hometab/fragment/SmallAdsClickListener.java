/*
 * Handles a click on a small home ad: it logs a "kHomeSmallAds" analytics event labelled with the
 * ad's "desc" value, then routes the tag's ad map through AdsRouter.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class SmallAdsClickListener implements View.OnClickListener {
    final DailySalesFragment fragment;

    SmallAdsClickListener(DailySalesFragment paramDailySalesFragment) {
        fragment = paramDailySalesFragment;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        // The view's tag must be the AdsMap bound to it; a missing tag would fail at map.get.
        AdsMap map = (AdsMap) paramView.getTag();
        MobclickAgent.onEvent(fragment.getActivity(), "kHomeSmallAds",
                map.get("desc"));

        AdsRouter.getInstance();
        AdsRouter.handleAdClick(fragment.getActivity(), map, null);
    }
}
