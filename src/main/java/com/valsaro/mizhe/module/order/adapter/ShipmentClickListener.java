/*
 * Opens ShipmentActivity for an order from its footer's logistics button.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.ShipmentActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ShipmentClickListener
		implements View.OnClickListener {

	final OrderListAdapter adapter;

	final Order order;

	ShipmentClickListener(
			OrderListAdapter adapter,
			Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(
				adapter.activity,ShipmentActivity.class);
		// Only the order id is passed, under the "oid" key, the same key the detail and rating
		// screens use.
		intent.putExtra("oid",order.mId);
		ActivityNavigator.startActivityHold(adapter.activity,intent);
	}
}
