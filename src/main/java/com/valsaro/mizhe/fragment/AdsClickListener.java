/*
 * Click handler for an ad view in RebateCoinApplyFragment. It reads the AdsMap stored as the
 * view's tag, logs an analytics event, and passes the ad to AdsRouter.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class AdsClickListener implements View.OnClickListener {
    final RebateCoinApplyFragment fragment;

    AdsClickListener(RebateCoinApplyFragment rebateCoinApplyFragment) {
        this.fragment = rebateCoinApplyFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        // The view must carry an AdsMap as its tag. Any other tag type throws ClassCastException
        // here, which is outside the try.
        AdsMap ads = (AdsMap) v.getTag();
        MobclickAgent.onEvent(this.fragment.getActivity(), "kWaitForRateAdsClick");
        // Any exception from routing is printed and swallowed, so a bad ad cannot crash the click.
        try {
            AdsRouter.getInstance();
            AdsRouter.handleAdClick(this.fragment.getActivity(), ads, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
