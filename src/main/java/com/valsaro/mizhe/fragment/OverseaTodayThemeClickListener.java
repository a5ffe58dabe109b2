/*
 * Click handler bound to one theme grid cell. It holds the grid adapter and that cell's AdsMap,
 * logs an analytics event with the ad's title, then hands the click to the fragment's onAdsClick
 * through the adapter's fragment reference.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class OverseaTodayThemeClickListener implements View.OnClickListener {
    final OverseaTodayFragment.ThemeGridAdapter adapter;
    final AdsMap ads;

    OverseaTodayThemeClickListener(OverseaTodayFragment.ThemeGridAdapter themeGridAdapter, AdsMap adsMap) {
        adapter = themeGridAdapter;
        ads = adsMap;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgent.onEvent(adapter.todayFragment.getActivity(), "kOverseaThemeClick", ads.get("title"));
        adapter.todayFragment.onAdsClick(ads);
    }
}
