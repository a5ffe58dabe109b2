/*
 * Tap handler for usable coupons: it passes the coupon to MyCouponAdapter's current
 * OnCouponClickListener, if one is set.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Coupon;

final class UsableCouponClickListener implements View.OnClickListener {
    final MyCouponAdapter adapter;
    final Coupon coupon;

    UsableCouponClickListener(MyCouponAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.clickListener != null)
            adapter.clickListener.onCouponClick(coupon);
    }
}
