/*
 * Reopens the same product's detail page with the biz=pintuan parameter; itemDetail must be loaded
 * before a click.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 拼团入口
 */
final class PintuanJumpClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  PintuanJumpClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    ActivityNavigator
        .openProductDetailWithParams(activity, activity.itemDetail.mId, "biz=pintuan");
  }
}
