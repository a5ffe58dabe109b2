package com.valsaro.mizhe.module.product_detail;

import android.view.View;

/**
 * Retry action for a failed product load: it reloads the item details, then switches the empty
 * view to its loading state, reaching both through the load listener's activity.
 */
final class ProductDetailRetryClickListener implements View.OnClickListener {

  final ItemDetailListener loadListener;

  ProductDetailRetryClickListener(ItemDetailListener loadListener) {
    this.loadListener = loadListener;
  }

  @Override
  public final void onClick(View v) {
    loadListener.activity.loadItemDetail();
    loadListener.activity.emptyView.showLoading();
  }
}
