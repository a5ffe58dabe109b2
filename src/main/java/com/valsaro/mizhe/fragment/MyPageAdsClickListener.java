/*
 * Ad click handler for MyPageFragment: it reads the AdsMap from the clicked view's tag, logs an
 * analytics event carrying the ad's "title" value, then lets AdsRouter handle the ad with the
 * fragment's activity.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class MyPageAdsClickListener implements View.OnClickListener {
    final MyPageFragment fragment;

    MyPageAdsClickListener(MyPageFragment mypagefragment) {
        super();
        fragment = mypagefragment;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        // Nothing here catches exceptions, so the clicked view must carry a non-null AdsMap tag.
        AdsMap adsmap = (AdsMap) view.getTag();
        MobclickAgent.onEvent(fragment.getActivity(), "kMineAdsCLick", adsmap.get("title"));
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(fragment.getActivity(), adsmap, null);
    }
}
