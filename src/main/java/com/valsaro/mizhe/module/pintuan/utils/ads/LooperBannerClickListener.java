/*
 * Logs a banner tap as an analytics event with the ad's title and page position; this class does
 * no navigation.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import com.valsaro.mizhe.module.pintuan.adapter.LoopAdsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class LooperBannerClickListener implements LoopAdsAdapter.OnPositionSelectedListener {
    final LooperAdsHolder holder;


    LooperBannerClickListener(LooperAdsHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPositionSelected(int position) {
        Map params = new HashMap();
        // The position indexes mAds directly, so it must fall within the current list.
        params.put("广告名称", holder.mAds.get(position).get("title"));
        params.put("位置", String.valueOf(position));
        MobclickAgent.onEvent(this.holder.mContext, "kPintuanIndexBannerClicks", params);
    }
}
