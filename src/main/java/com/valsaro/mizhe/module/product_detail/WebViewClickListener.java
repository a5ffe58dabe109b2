/*
 * Opens a fixed url and title in WebViewActivity with sharing turned off and a slide transition.
 * It works like the full-cut listener but sends no analytics events.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class WebViewClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;
  /**
   * Both values are captured when the listener is created, so a later change to the source data
   * does not affect pages opened by taps on this listener.
   */
  final String url;
  final String title;

  WebViewClickListener(ProductDetailActivity activity, String url, String title) {
    this.activity = activity;
    this.url = url;
    this.title = title;
  }

  @Override
  public final void onClick(View v) {
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url", url);
    intent.putExtra("display_share", false);
    intent.putExtra("title", title);
    ActivityNavigator.startActivityWithSlide(activity, intent);
  }
}
