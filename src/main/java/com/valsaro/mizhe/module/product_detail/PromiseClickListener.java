package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * Opens a web page for the item's platform promise. The page address comes from the target of the
 * first entry in itemDetail.mPlatformPromises, and the title from that entry's text.
 */
final class PromiseClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  PromiseClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    // Only index 0 is read, so any later promises never get a page of their own from this
    // listener.
    intent.putExtra("url",
        activity.itemDetail.mPlatformPromises.get(0).target);
    intent.putExtra("title", activity.itemDetail.mPlatformPromises.get(0).text);
    ActivityNavigator.startActivityWithSlide(activity, intent);
  }
}
