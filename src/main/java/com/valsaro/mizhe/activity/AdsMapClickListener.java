/*
 * Click handler for one splash ad page. It keeps the adapter and the AdsMap that the page shows,
 * and on a tap it passes that map to the adapter's outer activity through handleAdClick.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;

final class AdsMapClickListener implements View.OnClickListener {

    final SplashAdsActivity.SplashAdsAdapter adapter;
    final AdsMap map;

    AdsMapClickListener(SplashAdsActivity.SplashAdsAdapter adapter, AdsMap map) {
        this.adapter = adapter;
        this.map = map;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        adapter.outer.handleAdClick(map);
    }
}
