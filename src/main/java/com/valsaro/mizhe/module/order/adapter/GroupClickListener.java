/*
 * Click handler that opens the group detail screen for the bound trade's group code, passing false
 * as the third argument to ActivityNavigator.openFightDetail.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.model.Trade;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GroupClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;
    final Trade trade;

    GroupClickListener(TradeListAdapter paramTradeListAdapter, Trade paramTrade) {
        this.adapter = paramTradeListAdapter;
        this.trade = paramTrade;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View paramView) {
        ActivityNavigator.openFightDetail(adapter.activity, this.trade.getGroupCode(), false);
    }
}
