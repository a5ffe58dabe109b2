/*
 * Handles a tap on the left slot of the two-ad row. It reads the AdsMap that initMiddleAds set as
 * the view's tag, logs the middle-banner click event with the value "left", and passes the ad to
 * the fragment's AdsRouter.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class MiddleLeftAdClickListener implements View.OnClickListener {
    final MartShowHomeFragment martShowHomeFragment;

    MiddleLeftAdClickListener(final MartShowHomeFragment martShowHomeFragmentPara) {
        martShowHomeFragment = martShowHomeFragmentPara;
    }

    @Override
    public final void onClick(final View v) {
        // initMiddleAds sets the tag before it attaches this listener, which the cast depends on.
        final AdsMap ad = (AdsMap) v.getTag();
        MobclickAgent.onEvent(martShowHomeFragment.getActivity(), "kTabBrandMiddleBannerClicks", "left");
        // Exceptions from routing are caught and printed, so they do not leave onClick.
        try {
            martShowHomeFragment.adsHelper.handleAdClick(martShowHomeFragment.getActivity(), ad, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
