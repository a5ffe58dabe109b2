/*
 * Handles a tap on the body of a group-buy card. It logs a list-click event with the item id, plus
 * the fragment's tab when available, through the adapter's trackItem. It then opens the group
 * detail screen for the item's token.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valsaro.minebex.analyse.superclass.AnalyseFragment;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.model.MyFightGroupItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的拼团打点item
 */
final class MyFightGroupItemClickListener implements View.OnClickListener {
    MyFightGroupItem item;
    MyFightGroupAdapter adapter;
    int position;

    public MyFightGroupItemClickListener(MyFightGroupAdapter adapter, MyFightGroupItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("item_id", item.mIId);
        // The tab property is added only when the adapter's fragment is an AnalyseFragment.
        if (adapter.fragment instanceof AnalyseFragment) {
            properties.put("tab", ((AnalyseFragment) adapter.fragment).getTab());
        }
        // Tracking runs before navigation and uses the position captured when the row was bound.
        adapter.trackItem(position, "我的拼团_商品list_点击", properties);
        Intent intent = new Intent(v.getContext(), FightDetailActivity.class);
        intent.putExtra("group_code", item.mToken);
        ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
    }
}
