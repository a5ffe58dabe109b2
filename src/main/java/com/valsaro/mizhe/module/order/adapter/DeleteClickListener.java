/*
 * Click handler for a trade's delete action: it logs a "kDelOrder" analytics event and then passes
 * the trade held by tradeTime to the adapter's tradeTimerManager.handleTrade.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.TradeTime;
import com.umeng.analytics.MobclickAgent;

final class DeleteClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;
    final TradeTime tradeTime;

    DeleteClickListener(TradeListAdapter paramTradeListAdapter, TradeTime paramTradeTime) {
        this.adapter = paramTradeListAdapter;
        this.tradeTime = paramTradeTime;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View paramView) {
        MobclickAgent.onEvent(adapter.activity, "kDelOrder");
        adapter.tradeTimerManager.handleTrade(tradeTime.mTrade);
    }
}
