/*
 * Handles the check of whether the page's brand coupon can still be claimed. A reply with success
 * false marks the coupon used in CouponCache and hides the coupon view. A request error also hides
 * the view, after the page has handled the exception.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.CouponCache;

final class CouponCheckListener extends SimpleListener {
    final ProductDetailActivity activity;

    CouponCheckListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        CommonData data = (CommonData) result;
        // A null reply changes nothing and leaves the coupon view as it is.
        if (data != null) {
            if (!data.success) {
                CouponCache.markCouponUsed(activity.couponBrand.mCouponId);
                activity.couponView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.couponView.setVisibility(View.GONE);
    }
}
