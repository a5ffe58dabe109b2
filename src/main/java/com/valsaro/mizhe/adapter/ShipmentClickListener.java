/*
 * Handles the shipment button on an after-sale row. It does exactly what the row-click listener
 * does: it opens AfterSaleDetailActivity with the refund's mId under "id" through
 * ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.adapter;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.AfterSaleDetailActivity;
import com.valsaro.mizhe.model.OrderRefund;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class ShipmentClickListener implements View.OnClickListener {
  final AfterSaleAdapter adapter;
  final OrderRefund refund;

  ShipmentClickListener(AfterSaleAdapter adapter, OrderRefund refund) {
    this.adapter = adapter;
    this.refund = refund;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(this.adapter.activity, AfterSaleDetailActivity.class);
    intent.putExtra("id", this.refund.mId);
    ActivityNavigator.startActivityHold(this.adapter.activity, intent);
  }
}
