/*
 * Deferred task that applies a chosen coupon to the pay activity and then refreshes the fragment's
 * prices. The refresh comes second so the prices reflect the new coupon.
 */
package com.valsaro.mizhe.module.pay.fragment;

import com.valsaro.mizhe.model.Coupon;

final class ApplyCouponRunnable implements Runnable {
    final Coupon coupon;
    final PayFragment payFragment;

    ApplyCouponRunnable(PayFragment parent, Coupon coupon) {
        payFragment = parent;
        this.coupon = coupon;
    }

    @Override
    public final void run() {
        payFragment.payActivity.applyCoupon(coupon);
        payFragment.refreshPrices();
    }
}
