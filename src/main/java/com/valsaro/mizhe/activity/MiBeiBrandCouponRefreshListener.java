/*
 * Handles the reply to a brand-coupon refresh request: a null or successful reply redraws the
 * activity's coupon view, while an unsuccessful one marks the current coupon as used in
 * CouponCache.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.utils.CouponCache;

final class MiBeiBrandCouponRefreshListener extends SimpleListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandCouponRefreshListener(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        CommonData commonData = (CommonData)obj;
        if (commonData == null || commonData.success) {
            activity.refreshCouponView();
        } else {
            CouponCache.markCouponUsed(activity.mCouponBrand.mCouponId);
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        // After an error the coupon view is still redrawn, just as it is for a null or successful
        // reply.
        activity.refreshCouponView();
    }
}
