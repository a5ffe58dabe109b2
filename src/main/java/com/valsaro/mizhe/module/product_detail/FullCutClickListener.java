/*
 * Opens the full-cut promotion page when its view is tapped: it first records a
 * "kProductDetail_FulCut" event both through the activity's own analyse call and through the
 * analytics agent, then starts WebViewActivity with a slide transition.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.umeng.analytics.MobclickAgent;

final class FullCutClickListener implements View.OnClickListener {

  /**
   * The activity is the starting context for the intent and the owner of the analyse call.
   */
  final ProductDetailActivity activity;

  final String url;
  final String title;

  FullCutClickListener(ProductDetailActivity activity, String url, String title) {
    this.activity = activity;
    this.url = url;
    this.title = title;
  }

  @Override
  public final void onClick(View v) {
    activity.analyse("kProductDetail_FulCut");
    MobclickAgent.onEvent(MizheApplication.getApp(), "kProductDetail_FulCut");
    Intent intent = new Intent(activity, WebViewActivity.class);
    intent.putExtra("url", url);
    // The share action is turned off for this page, and the title passed in is shown instead.
    intent.putExtra("display_share", false);
    intent.putExtra("title", title);
    ActivityNavigator.startActivityWithSlide(activity, intent);
  }
}
