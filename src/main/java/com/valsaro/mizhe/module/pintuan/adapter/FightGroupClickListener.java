/*
 * Handles a tap on a full-width group-buy card by first navigating and then sending the same click
 * to three analytics channels. Items with group status 0 open the product page by id. Any other
 * status opens FightDetailActivity with the item's token as the group code. All reporting reads
 * category, sub-category, tab, recommendation id and page name from the adapter at tap time.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.model.FightGroupItem;
import com.valsaro.mizhe.module.pintuan.utils.ProductStarter;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

final class FightGroupClickListener implements View.OnClickListener {

    final FightGroupAdapter adapter;
    final FightGroupItem item;
    final int position;

    FightGroupClickListener(FightGroupAdapter adapter, FightGroupItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (item.mGroupStatus == 0) {
            // The view's context must be an Activity, or the cast fails.
            ProductStarter.start((Activity) v.getContext(), item.mIId);
        } else {
            Intent intent = new Intent(v.getContext(), FightDetailActivity.class);
            intent.putExtra("group_code", item.mToken);
            ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
        }

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("item_id", item.mIId);
        eventMap.put("position", position);
        eventMap.put("tab", adapter.tab);
        // The recommendation id is only sent when it is non-empty.
        if (!TextUtils.isEmpty(adapter.recomId)) {
            eventMap.put("recom_id", adapter.recomId);
        }
        // An empty category selects the home-page event name, and any other value selects the
        // category-page event name.
        String type = adapter.category.equals("") ? "拼团首页_商品list_点击" : "拼团分类页_商品list_点击";
        AnalyseTracker.getInstance().trackEvent(null, type, eventMap);

        Map<String, String> umengMap = new HashMap<>();
        umengMap.put("商品名称", item.mTitle);
        umengMap.put("位置", String.valueOf(position));
        MobclickAgent.onEvent(v.getContext(), "kPintuan" + adapter.pageName + "ProductClicks", umengMap);

        Map<String, String> data = new HashMap<>();
        // Joins category, sub-category and position with hyphens; category a, sub-category b and
        // position 3 give a-b-3.
        data.put("底部类目-顶部类目-商品位置", adapter.category + "-" + adapter.subCategory + "-" + position);
        EventReporter.onEventWithParams("kPintuanPrductsClicks", data);
    }
}
