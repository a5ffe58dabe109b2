/*
 * Click handler for one limited-offer item. It opens the item's product detail page, then reports
 * the tap with the item's title and position to the analytics SDK, and to AnalyseTracker under the
 * adapter's page owner.
 */
package com.valsaro.mizhe.module.pintuan.utils.ads;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class LimitItemClickListener implements View.OnClickListener {
    final PtLimitAdsHolder.LimitAdsAdapter adapter;
    final PtLimitAdsHolder.LimitItemAds item;
    final int position;


    LimitItemClickListener(PtLimitAdsHolder.LimitAdsAdapter adapter, PtLimitAdsHolder.LimitItemAds item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Casts the adapter's context to Activity, so the adapter must be built with an Activity
        // context.
        ActivityNavigator.openProductDetailById((Activity) this.adapter.context, this.item.iid);
        Map<String, String> umengParams = new HashMap<>();
        umengParams.put("商品名称", this.item.title);
        umengParams.put("位置", String.valueOf(this.position));
        MobclickAgent.onEvent(this.adapter.context, "kPintuanIndexSeckillProcClicks", umengParams);
        // The position is the adapter position captured when the item was bound.
        Map trackParams = new HashMap();
        trackParams.put("position", this.position);
        trackParams.put("item_id", this.item.iid);
        AnalyseTracker.getInstance().trackEvent(this.adapter.pageOwner, "每日爆款_点击", trackParams);
    }
}
