/*
 * Click handler bound to one AdsMap when it is built; a click passes that ad and the fragment's
 * activity to AdsRouter, which carries out the ad's action.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class LimitBrandTuanTodayAdsClickListener implements View.OnClickListener {
    final LimitBrandTuanTodayFragment fragment;
    final AdsMap ads;

    LimitBrandTuanTodayAdsClickListener(LimitBrandTuanTodayFragment limitbrandtuantodayfragment, AdsMap adsmap) {
        super();
        fragment = limitbrandtuantodayfragment;
        this.ads = adsmap;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // getInstance() is called before the static handleAdClick, so any setup it performs
        // happens before the click is routed.
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(fragment.getActivity(), ads, null);
    }
}
