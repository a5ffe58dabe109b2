/*
 * Click handler for the back-to-top control; each click asks the detail page to scroll its content
 * to the top.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

final class BackTopClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  BackTopClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.scrollToTop();
  }
}
