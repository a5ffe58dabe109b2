/*
 * Handles a tap on the detail page's coupon entry by gating the brand coupon request on a login
 * check and then reporting the tap to analytics.
 */
package com.valsaro.mizhe.module.product_detail;

import android.content.Context;
import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;
import com.umeng.analytics.MobclickAgent;

/**
 * 优惠券点击
 */
final class CouponClickListener implements View.OnClickListener {

  final ProductDetailActivity activity;

  CouponClickListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // The login prompt runs only when the check returns false; the tracking events below fire on
    // every tap either way.
    if (!ActivityNavigator.checkLoginOrRedirect((Context) activity)) {
      // Reached only when checkLoginOrRedirect returns false; a true result skips the request.
      activity.requestCouponBrand();
    }
    // The page value is the activity's simple class name, so renaming the class changes what is
    // tracked.
    AnalyticsManager.peekInstance().trackEventInstant("product_detail_coupon_get",
        new ParamsBuilder().put("page", ProductDetailActivity.class.getSimpleName()).getParams());
    activity.analyse("kProductDetail_Redbag");
    // The same key goes to the activity's analyse call and to MobclickAgent.
    MobclickAgent.onEvent(MizheApplication.getApp(),
        "kProductDetail_Redbag");
  }
}
