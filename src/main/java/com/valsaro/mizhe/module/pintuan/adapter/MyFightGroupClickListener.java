/*
 * Handles taps on the two action buttons of a group-buy card. The action is chosen from the tapped
 * button's text: the winner list for 中奖详情, the group detail page for 拼团详情 or 喊人参团, the order
 * detail for 查看订单, and the cash-coupon page for 我的现金券. Some of these also log a tracking event.
 * The item and holder are captured when the row is bound.
 */
package com.valsaro.mizhe.module.pintuan.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.module.pintuan.activity.FightDetailActivity;
import com.valsaro.mizhe.module.pintuan.activity.FightWinnerListActivity;
import com.valsaro.mizhe.module.pintuan.model.MyFightGroupItem;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的拼团打点按钮
 */
final class MyFightGroupClickListener implements View.OnClickListener {
    MyFightGroupItem item;
    MyFightGroupAdapter adapter;
    int position;
    MyFightGroupAdapter.MyFightGroupViewHolder holder;

    MyFightGroupClickListener(MyFightGroupAdapter adapter,
                              MyFightGroupItem item,
                              int position,
                              MyFightGroupAdapter.MyFightGroupViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // Only TextViews act, and only when the text equals one of the four labels exactly; any
        // other text does nothing.
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            if (TextUtils.equals(text, "中奖详情")) {
                // The "type" extra follows mBizType: 102 or 2 sends 2, 6 sends 6, and anything
                // else sends 1 (so type 101 sends 1). "iid" always carries mIId.
                if (item.mBizType == 102
                        || item.mBizType == 2) {
                    Intent intent = new Intent(v.getContext(), FightWinnerListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("iid", item.mIId);
                    bundle.putInt("type", 2);
                    intent.putExtras(bundle);
                    // v.getContext() must be an Activity, or this cast throws.
                    ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
                } else if (item.mBizType == 6) {
                    Intent intent = new Intent(v.getContext(), FightWinnerListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("iid", item.mIId);
                    bundle.putInt("type", 6);
                    intent.putExtras(bundle);
                    ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
                } else {
                    Intent intent = new Intent(v.getContext(), FightWinnerListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("iid", item.mIId);
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
                }
            } else if (TextUtils.equals(text, "拼团详情") || TextUtils.equals(text, "喊人参团")) {
                Intent intent = new Intent(v.getContext(), FightDetailActivity.class);
                intent.putExtra("group_code", item.mToken);
                ActivityNavigator.startActivityHold((Activity) v.getContext(), intent);
                Map<String, Object> properties = new HashMap<String, Object>();
                properties.put("tab_name", holder.detailButton.getText());
                AnalyseTracker.getInstance().trackEvent(null, "我的拼团_操作按钮_点击", properties);
            } else if (TextUtils.equals(text, "查看订单")) {
                // With an empty mOid the tap does nothing at all, not even the tracking event.
                if (!TextUtils.isEmpty(item.mOid)) {
                    Map<String, Object> properties = new HashMap<String, Object>();
                    properties.put("tab_name", holder.orderListButton.getText());
                    AnalyseTracker.getInstance().trackEvent(null, "我的拼团_操作按钮_点击", properties);
                    ActivityNavigator.openOrderDetail((Activity) v.getContext(), item.mOid);
                }
            } else if (TextUtils.equals(text, "我的现金券")) {
                // This path opens the coupon page without logging an event.
                ActivityNavigator.openCashCoupon((Activity) v.getContext());
            }
        }
    }
}
