/*
 * Handles a tap on a classified product card. It opens the product page for the item's id, then
 * reports a click event carrying the activity's tab and sort type, the item id and the row
 * position captured when the card was bound.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.pintuan.model.FightClassifyItem;
import com.valsaro.mizhe.module.pintuan.utils.ProductStarter;

import java.util.HashMap;
import java.util.Map;

final class FightClassifyClickListener implements View.OnClickListener {

    final FightClassifyAdapter adapter;
    final FightClassifyItem item;
    final int position;

    FightClassifyClickListener(FightClassifyAdapter adapter, FightClassifyItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    @Override
    public void onClick(View v) {
        // Navigation is started before tracking, so the event is logged after the product page has
        // been asked to open.
        ProductStarter.start(adapter.activity, item.mIId);

        //埋点
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("tab", adapter.activity.getTab());
        eventMap.put("tab_name", adapter.activity.getSortType());
        eventMap.put("item_id", item.mIId);
        eventMap.put("position", position);
        AnalyseTracker.getInstance().trackEvent(adapter.activity, "拼团细分类目_商品list_点击", eventMap);
    }
}
