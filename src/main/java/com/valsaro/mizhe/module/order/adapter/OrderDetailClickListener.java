/*
 * Opens OrderDetailActivity for the tapped order's summary row, after logging the Umeng detail
 * event.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.module.order.activity.OrderDetailActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class OrderDetailClickListener
		implements View.OnClickListener {

	final OrderListAdapter adapter;

	final Order order;

	OrderDetailClickListener(
			OrderListAdapter adapter,
			Order order){
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		MobclickAgent.onEvent(adapter.activity,"kDetailOrder");
		Intent intent = new Intent(
				adapter.activity,OrderDetailActivity.class);
		// The order is identified to the detail screen only by its id, under the "oid" key.
		intent.putExtra("oid",order.mId);
		ActivityNavigator.startActivityHold(adapter.activity,intent);
	}
}
