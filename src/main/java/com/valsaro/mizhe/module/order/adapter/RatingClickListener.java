/*
 * Opens RatingActivity for an order from its footer's rating button, handing over the order's
 * products and id.
 */
package com.valsaro.mizhe.module.order.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.RatingActivity;
import com.valsaro.mizhe.module.order.model.Order;
import com.valsaro.mizhe.utils.ActivityNavigator;

import java.util.ArrayList;

final class RatingClickListener
		implements View.OnClickListener {

	final OrderListAdapter adapter;

	final Order order;

	RatingClickListener(
			OrderListAdapter adapter,
			Order order) {
		this.adapter = adapter;
		this.order = order;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(
				adapter.activity,RatingActivity.class);
		// The products are passed as a parcelable list, so the order's mItems must be an ArrayList
		// of Parcelable items or the cast fails.
		intent.putParcelableArrayListExtra(
				"products",(ArrayList) order.mItems);
		intent.putExtra("oid",order.mId);
		ActivityNavigator.startActivityHold(adapter.activity,intent);
	}
}
