/*
 * Click handler for the oversea top ads. It logs an analytics event, reads the AdsMap stored as
 * the clicked view's tag, and routes that ad through the static AdsRouter.handleAdClick with the
 * fragment's activity.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class OverseaTodayAdsClickListener implements View.OnClickListener {
    final OverseaTodayFragment todayFragment;

    OverseaTodayAdsClickListener(OverseaTodayFragment overseaTodayFragment) {
        todayFragment = overseaTodayFragment;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(MizheApplication.getApp(), "kOverseaTopAdsClicks");
        AdsMap adsMap = (AdsMap) v.getTag();
        // Exceptions thrown while routing are printed and swallowed, so the click handler returns
        // normally.
        try {
            AdsRouter adsRouter = todayFragment.adsClickHandler;
            AdsRouter.handleAdClick(todayFragment.getActivity(), adsMap, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
