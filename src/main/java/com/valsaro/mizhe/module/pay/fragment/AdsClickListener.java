/*
 * Click handler for ads on the pay success screen: reads the AdsMap kept as the clicked view's
 * tag, logs a Umeng event, then passes the ad to the success fragment's config helper.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class AdsClickListener implements View.OnClickListener {
    final PaySuccessFragment successFragment;

    AdsClickListener(PaySuccessFragment parent) {
        successFragment = parent;
    }

    @Override
    public final void onClick(View view) {
        // The view's tag must hold an AdsMap; any other type fails this cast.
        AdsMap ad = (AdsMap)view.getTag();
        MobclickAgent.onEvent(successFragment.getActivity(), "kWaitForRateAdsClick");
        try{
            // Any exception from handling the ad is printed and swallowed here.
            successFragment.configHelper.handleAdClick(successFragment.getActivity(), ad, null);
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
