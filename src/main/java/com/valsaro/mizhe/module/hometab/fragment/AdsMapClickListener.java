/*
 * Opens the ad bound when the listener was built by handing it, with the fragment's activity, to
 * the ad router; the tapped view is ignored and no analytics event is sent.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class AdsMapClickListener implements View.OnClickListener {
    final AdsMap ads;
    final DailySalesFragment fragment;

    AdsMapClickListener(DailySalesFragment dailySalesFragment, AdsMap adsMap) {
        this.fragment = dailySalesFragment;
        this.ads = adsMap;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        AdsRouter.getInstance();
        // The click is handled by the static handleAdClick; the value returned by getInstance
        // above is discarded.
        AdsRouter.handleAdClick(this.fragment.getActivity(), this.ads, null);
    }
}
