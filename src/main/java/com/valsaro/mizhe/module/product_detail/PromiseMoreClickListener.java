/*
 * Opens the item's quality-assurance page in a WebViewActivity with sharing off and a fixed title.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.mizhe.activity.WebViewActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 正品保证入口
 */
final class PromiseMoreClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  PromiseMoreClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // With no mQaUrl a click does nothing, not even analytics. Otherwise it logs both the page
    // analyse event and an AnalyseTracker event before the slide-in launch.
    if (!TextUtils.isEmpty(activity.itemDetail.mQaUrl)) {
      activity.analyse("kProductDetail_QualityAssurance");
      AnalyseTracker.getInstance().trackEvent(null, "拼团商详页_正品宣导_点击", null);
      Intent intent = new Intent(activity, WebViewActivity.class);
      intent.putExtra("url", activity.itemDetail.mQaUrl);
      intent.putExtra("display_share", false);
      intent.putExtra("title", "正品保证");
      ActivityNavigator.startActivityWithSlide(activity, intent);
    }
  }
}
