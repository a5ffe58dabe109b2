/*
 * Click handler for a shortcut icon: it routes the tapped ad through AdsRouter and logs an
 * analytics event with the ad's title.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class ShortCutClickListener implements View.OnClickListener {
    final ShortCutAdsHolder holder;
    final AdsMap m;


    ShortCutClickListener(ShortCutAdsHolder holder, AdsMap m) {
        this.holder = holder;
        this.m = m;
    }

    @Override
    public final void onClick(View v) {
        // Routing uses the view tag while the event uses the stored map; ShortCutAdsHolder sets
        // both to the same ad.
        AdsMap tag = (AdsMap) v.getTag();
        AdsRouter router = AdsRouter.getInstance();
        // Casts the holder's context directly, so the holder must be built with an Activity.
        Activity activity = (Activity) holder.mContext;
        router.handleAdClick(activity, tag, null);
        Map params = new HashMap();
        params.put("入口名称", this.m.get("title"));
        MobclickAgent.onEvent(this.holder.mContext, "kPintuanIndexQuickClicks", params);
    }
}
