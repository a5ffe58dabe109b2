/*
 * Lets the expanded recommend panel consume touches and collapse itself.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.MotionEvent;
import android.view.View;

final class RecommendTouchListener implements View.OnTouchListener {

  final ProductDetailActivity activity;

  RecommendTouchListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    if (activity.imageLoadEnabled) {
      // With recommendStartY 1000 and recommendShowOffset 600, a touch at y 300 (below 400)
      // collapses the panel.
      if (event.getY() < activity.recommendStartY
          - activity.recommendShowOffset) {
        activity.collapseRecommend();
      }
      return true;
    }
    return false;
  }
}
