/*
 * Handles a tap on a hot-item card. It opens the product detail by item id, then reports the click
 * twice with the same item id, fight item id and position: once through the adapter's
 * trackHotItemClick and once as a separate event.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.view.View;

import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.minebex.analyse.AnalyseTracker;

import java.util.HashMap;
import java.util.Map;

final class MoreFightClickListener implements View.OnClickListener {
    final MoreFightsAdapter adapter;
    final FightGroupItem item;
    final int position;

    MoreFightClickListener(MoreFightsAdapter adapter, FightGroupItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // view.getContext() must be an Activity, or this cast throws.
        ActivityNavigator.openProductDetailById((Activity) view.getContext(), this.item.mIId);
        MoreFightsAdapter.trackHotItemClick(this.adapter, this.item.mIId, this.adapter.fightItemId, this.position);
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", item.mIId);
        params.put("position", position);
        params.put("f_item_id", adapter.fightItemId);
        // This event uses the view's context, while trackHotItemClick uses the adapter's host.
        AnalyseTracker.getInstance().trackEvent(view.getContext(), "热销商品_点击", params);
    }
}
