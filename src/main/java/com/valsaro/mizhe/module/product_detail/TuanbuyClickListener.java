/*
 * Opens the group detail screen for the current product id, flagged as opened from product detail.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.GroupDetailActivity;

/**
 * 查看拼团
 */
final class TuanbuyClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  TuanbuyClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, GroupDetailActivity.class);
    intent.putExtra("iid", activity.productId);
    intent.putExtra("fromProductDetail", true);
    activity.startActivity(intent);
  }
}
