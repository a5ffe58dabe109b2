/*
 * Click handler that logs a "kDetailOrder" analytics event and then opens OrderDetailActivity,
 * passing the bound order's mId as the "oid" extra.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class TradeOrderDetailClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;
    final Order order;

    TradeOrderDetailClickListener(TradeListAdapter paramTradeListAdapter, Order paramOrder) {
        this.adapter = paramTradeListAdapter;
        this.order = paramOrder;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View paramView) {
        MobclickAgent.onEvent(adapter.activity, "kDetailOrder");
        Intent intent = new Intent(adapter.activity, OrderDetailActivity.class);
        intent.putExtra("oid", order.mId);
        ActivityNavigator.startActivityHold(adapter.activity, intent);
    }
}
