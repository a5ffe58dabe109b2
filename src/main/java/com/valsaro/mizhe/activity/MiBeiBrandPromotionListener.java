/*
 * Takes the reply to a promotion request and, when it carries a coupon_brand, stores it on the
 * brand activity and redraws the coupon view; errors go only to handleException.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.mizhe.model.net.request.SimpleListener;
import com.valsaro.mizhe.module.brandcoupon.model.CouponPromotion;

final class MiBeiBrandPromotionListener extends SimpleListener {
    final MiBeiBrandActivity activity;

    MiBeiBrandPromotionListener(MiBeiBrandActivity miBeiBrandActivity) {
        activity = miBeiBrandActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        CouponPromotion couponPromotion = (CouponPromotion) obj;
        // A null reply, or one without coupon_brand, leaves the activity's current coupon
        // untouched.
        if (couponPromotion == null || couponPromotion.coupon_brand == null) {
            return;
        }
        activity.mCouponBrand = couponPromotion.coupon_brand;
        activity.refreshCouponView();
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
