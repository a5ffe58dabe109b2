/*
 * Handles a tap on the home-screen pop-up ad. It logs an analytics event and records the ad's
 * image value under a preference key. It then hands the ad to AdsRouter with an
 * AdsDismissCallback, which closes the dialog once the ad jump is reported.
 */
package com.valsaro.mizhe.activity;

import android.app.Dialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class AdsClickListener implements View.OnClickListener {
    final HomeActivity activity;
    final AdsMap ads;
    final Dialog dialog;

    AdsClickListener(HomeActivity homeActivity, AdsMap adsMap, Dialog dialog) {
        this.activity = homeActivity;
        this.ads = adsMap;
        this.dialog = dialog;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(this.activity, "kHomePopAds");
        // Recorded before routing, so the preference holds this ad's "img" value whether or not
        // the ad jump later happens.
        PreferenceUtils.putString(MizheApplication.getApp(), "popup_ads_show", this.ads.get("img"));
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(this.activity, this.ads, new AdsDismissCallback(this, this.activity));
    }
}
