/*
 * Click handler that shows a notice that the presale balance cannot be paid yet, followed by the
 * trade's mStatusText, with one button that just closes the dialog.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.order.model.Trade;

final class PresellReminderClickListener implements View.OnClickListener {
    final TradeListAdapter adapter;
    final Trade trade;

    PresellReminderClickListener(TradeListAdapter paramTradeListAdapter, Trade paramTrade) {
        this.adapter = paramTradeListAdapter;
        this.trade = paramTrade;
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    @Override
    public final void onClick(View paramView) {
        new AlertDialog.Builder(adapter.activity).setTitle("提示").setMessage("还没有到付尾款的时间哦\n" + trade.mStatusText).setPositiveButton("知道了", null).show();
    }
}
