/*
 * Shows a dialog on each tap, with the order's mall name as its title and a message holding the
 * order id, the formatted trade time and the amount.
 */
package com.valsaro.mizhe.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.valsaro.mizhe.model.MallOrder;
import com.valsaro.mizhe.utils.Utils;

/**
 * A tap on a mall order row shows the order's details: mall, order number, time and amount.
 */
final class MallOrderDetailClickListener implements View.OnClickListener {
    final MallOrdersAdapter adapter;
    final MallOrder order;

    MallOrderDetailClickListener(MallOrdersAdapter adapter, MallOrder order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The amount is divided by 100.0 and appended as a double, so 1990 shows as ￥19.9 and 2000
        // as ￥20.0. The OK button has no listener and only closes the dialog.
        new AlertDialog.Builder(adapter.context)
                .setTitle(order.mallName)
                .setMessage("订单号:" + order.orderId + "\n跟单时间: " + Utils.timeStrYmdHm(order.tradeTime)
                        + "\n￥" + order.tradeMoney / 100.0)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
