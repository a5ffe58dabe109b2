/*
 * Handles the reply to a brand-coupon claim. A non-empty data payload is parsed as a Coupon, given
 * the page's brand coupon id, cached and announced with an IndexHolder event. The claim button and
 * arrow are hidden whatever the reply says. A BrandCouponDialog then shows either the success
 * state or, when the server sent a message, a failure state.
 */
package com.valsaro.mizhe.module.product_detail;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.coupondialog.BrandCouponDialog;
import com.valsaro.mizhe.data.IndexHolder;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandItem;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 品牌券领取
 */
final class CouponBrandListener extends SimpleListener {

  final ProductDetailActivity activity;

  CouponBrandListener(ProductDetailActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object data) {
    CouponBrandCommon common = (CouponBrandCommon) data;
    // Starts as an empty Coupon, so the dialogs below are never handed null when data is empty.
    Coupon coupon = new Coupon();
    if (!TextUtils.isEmpty(common.data)) {
      coupon = JsonUtils.fromJson3(common.data, Coupon.class);
      coupon.coupon_id = activity.itemDetail.mCouponBrand.couponId;
      CouponCache.addCoupon(coupon);
      EventBus.getDefault().post(new IndexHolder(1));
    }
    activity.couponButton.setVisibility(View.GONE);
    activity.couponArrow.setVisibility(View.GONE);

    if (common.success && (coupon.coupon_id != 0)) {
      MobclickAgent.onEvent(MizheApplication.getApp(), "kBrandCouponGetClicks", "martshow");
      CouponBrandItem brandItem = new CouponBrandItem();
      // count selects the dialog state: after a successful claim it is 1 or 0, following is_fav.
      // For failures with a message it is 2 when out_of_limit is 1 and 3 otherwise.
      brandItem.count = common.is_fav == 1 ? 1 : 0;
      new BrandCouponDialog().createDialog(activity, coupon, brandItem).show();
    } else if (!TextUtils.isEmpty(common.message)) {
      CouponBrandItem brandItem = new CouponBrandItem();
      brandItem.count = common.out_of_limit == 1 ? 2 : 3;
      brandItem.desc = common.message;
      new BrandCouponDialog().createDialog(activity, coupon, brandItem).show();
    }
  }

  @Override
  public final void onError(Exception e) {
    ExceptionHelper.handleException(e);
  }
}
