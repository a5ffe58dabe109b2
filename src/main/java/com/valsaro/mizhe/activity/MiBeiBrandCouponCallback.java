/*
 * Handles the reply to a brand-coupon request for MiBeiBrandActivity. A non-empty data string is
 * parsed into a Coupon, cached, posted on the EventBus as an IndexHolder(2) and set on the
 * activity, whose coupon view is then redrawn. After that, the success flag and coupon id pick
 * either a success dialog with analytics events or a dialog built from the server message. Errors
 * go to ExceptionHelper, and the loading dialog is dismissed on completion.
 */
package com.valsaro.mizhe.activity;

import android.text.TextUtils;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.analytics2.EventReporter;
import com.valsaro.mizhe.coupondialog.BrandCouponDialog;
import com.valsaro.mizhe.data.IndexHolder;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandCommon;
import com.valsaro.mizhe.module.brandcoupon.model.CouponBrandItem;
import com.valsaro.mizhe.utils.CouponCache;
import com.valsaro.mizhe.utils.ExceptionHelper;
import com.valsaro.mizhe.utils.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * 获取品牌券
 */
final class MiBeiBrandCouponCallback implements RequestListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandCouponCallback(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // When data is empty, the Coupon stays the freshly constructed object, and that object is
        // what the dialogs below receive.
        CouponBrandCommon couponBrand = (CouponBrandCommon) obj;
        Coupon coupon = new Coupon();
        if (!TextUtils.isEmpty(couponBrand.data)) {
            coupon = JsonUtils.fromJson3(couponBrand.data, Coupon.class);
            CouponCache.addCoupon(coupon);
            EventBus.getDefault().post(new IndexHolder(2));
            activity.mCouponBrand = coupon.convertCouponBrand(0);
            activity.needClose = false;
            activity.refreshCouponView();
        }
        CouponBrandItem item = new CouponBrandItem();
        if (couponBrand.success && coupon.coupon_id != 0) {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kBrandCouponGetClicks", "martshow");
            EventReporter.onEvent("KLQMartshowRedbag");
            activity.analyse("KLQMartshowRedbag");
            // item.count selects the dialog variant: 1 when is_fav is 1, otherwise 0; the message
            // branch below uses 2 when out_of_limit is 1, otherwise 3.
            item.count = couponBrand.is_fav == 1 ? 1 : 0;
            new BrandCouponDialog().createDialog(activity, coupon, item).show();
        } else if (!TextUtils.isEmpty(couponBrand.message)) {
            item.count = couponBrand.out_of_limit == 1 ? 2 : 3;
            item.desc = couponBrand.message;
            new BrandCouponDialog().createDialog(activity, coupon, item).show();
        }
    }

    @Override
    public final void onError(Exception e) {
        ExceptionHelper.handleException(e);
    }

    @Override
    public final void onComplete() {
        activity.dismissLoadingDialog();
    }
}
