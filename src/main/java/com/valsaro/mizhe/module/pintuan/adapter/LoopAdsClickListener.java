/*
 * Handles a tap on a looping ad: it reads the AdsMap from the view's tag, logs the click, notifies
 * the adapter's listener and then opens the ad.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.umeng.analytics.MobclickAgent;

final class LoopAdsClickListener implements View.OnClickListener {
    final LoopAdsAdapter adapter;
    final int position;

    LoopAdsClickListener(LoopAdsAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        AdsMap data = (AdsMap) view.getTag();
        MobclickAgent.onEvent(this.adapter.context, "kAdsClick", data.get("title"));
        if (adapter.listener != null) {
            // The modulo maps a looping position onto a real ad, so position 7 with 3 ads selects
            // ad 1.
            adapter.listener.onPositionSelected(position % adapter.ads.size());
        }
        adapter.openAd(data);
    }
}
