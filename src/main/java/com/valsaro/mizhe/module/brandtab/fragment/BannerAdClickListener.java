/*
 * Handles a tap on the top banner ad of MartShowHomeFragment. It reads the AdsMap that
 * initBannerAds stored as the view's tag, logs a banner-click analytics event, and passes the ad
 * to the fragment's AdsRouter.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class BannerAdClickListener implements View.OnClickListener {
    final MartShowHomeFragment martShowHomeFragment;

    BannerAdClickListener(final MartShowHomeFragment martShowHomeFragmentPara) {
        martShowHomeFragment = martShowHomeFragmentPara;
    }

    @Override
    public final void onClick(final View v) {
        // The cast only works because initBannerAds sets the tag before it attaches this listener.
        final AdsMap ad = (AdsMap) v.getTag();
        MobclickAgent.onEvent(martShowHomeFragment.getActivity(), "kTabBrandTopBannerClicks");
        // Any exception from routing the ad is caught and printed here, so it never leaves
        // onClick.
        try {
            martShowHomeFragment.adsHelper.handleAdClick(martShowHomeFragment.getActivity(), ad, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
