/*
 * Whenever the price display manager reports a state change, the detail page redraws its bottom
 * buttons to match.
 */
package com.valsaro.mizhe.module.product_detail;

import com.valsaro.mizhe.module.product_detail.price.PriceDisplayManager;

final class PriceStateListener implements PriceDisplayManager.StateListener {

  final ProductDetailActivity activity;

  PriceStateListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onStateChanged() {
    activity.refreshBottomButtons();
  }
}
