/*
 * Keeps the image indicator text in step with the product image pager.
 */
package com.valsaro.mizhe.module.product_detail;

import android.support.v4.view.ViewPager;

final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {

  final ProductDetailActivity activity;

  ImagePageChangeListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset,
      int positionOffsetPixels) {
    // Updated on every scroll frame; position is zero-based, so the second of five thumbnails
    // shows as 2/5.
    String str = String.format("%d/%d", position + 1,
        activity.itemDetail.getThumbnails().size());
    activity.indicatorNumView.setText(str);
  }

  @Override
  public final void onPageSelected(int position) {
  }

  @Override
  public final void onPageScrollStateChanged(int state) {

  }
}
