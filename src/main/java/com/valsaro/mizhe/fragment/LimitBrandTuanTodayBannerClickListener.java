/*
 * Banner click handler for LimitBrandTuanTodayFragment that reads the AdsMap from the clicked
 * view's tag and routes it through AdsRouter; one instance can serve many banners because the ad
 * comes from the view rather than a field.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class LimitBrandTuanTodayBannerClickListener implements View.OnClickListener {
    final LimitBrandTuanTodayFragment fragment;

    LimitBrandTuanTodayBannerClickListener(LimitBrandTuanTodayFragment limitbrandtuantodayfragment) {
        super();
        fragment = limitbrandtuantodayfragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        AdsMap adsmap = (AdsMap) view.getTag();
        // Exceptions raised while routing are printed and dropped; the tag cast above lies outside
        // this guard.
        try {
            AdsRouter.getInstance();
            AdsRouter.handleAdClick(fragment.getActivity(), adsmap, null);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
