/*
 * Confirm-receipt button handler for one order row. It logs the Umeng event, then asks the hosting
 * OrderActivity to show its confirm-receipt dialog for that order.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.view.View;

import com.valsaro.mizhe.module.order.activity.OrderActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.umeng.analytics.MobclickAgent;

final class ConfirmClickListener
		implements View.OnClickListener {

	final OrderListAdapter adapter;

	final Order order;

	ConfirmClickListener(
			OrderListAdapter adapter,
			Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(
				adapter.activity,"kConfirmOrder");
		((OrderActivity)adapter.activity)
				.showConfirmReceiptDialog(order);
	}
}
