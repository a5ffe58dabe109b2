/*
 * Handles a tap on an ad tile in the group-buying grid: it logs a kMainAdsTopClicks analytics
 * event tagged with the ad's desc value, then hands the ad to AdsRouter with the adapter's
 * activity.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class AdsClickListener implements View.OnClickListener {
    final GroupBuyingAdapter adapter;
    final AdsMap ad;

    AdsClickListener(GroupBuyingAdapter adapter, AdsMap ad) {
        this.adapter = adapter;
        this.ad = ad;
    }

    @Override
    public final void onClick(View view) {
        MobclickAgent.onEvent(adapter.activity, "kMainAdsTopClicks", ad.get("desc"));
        AdsRouter.getInstance().handleAdClick(adapter.activity, ad, null);
    }
}
