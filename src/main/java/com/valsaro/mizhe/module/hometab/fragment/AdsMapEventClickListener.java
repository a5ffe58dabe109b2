/*
 * Logs a "kHomeShortcut" event and then opens an ad through the ad router on each tap.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class AdsMapEventClickListener implements View.OnClickListener {
    final AdsMap ads;
    final DailySalesFragment fragment;

    AdsMapEventClickListener(DailySalesFragment dailySalesFragment, AdsMap adsMap) {
        this.fragment = dailySalesFragment;
        this.ads = adsMap;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The logged description comes from the AdsMap stored as the tapped view's tag, so the
        // view must carry one. The ad opened below is instead the one bound in the constructor.
        MobclickAgent.onEvent(this.fragment.getActivity(), "kHomeShortcut", ((AdsMap) v.getTag()).get("desc"));
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(this.fragment.getActivity(), this.ads, null);
    }
}
