/*
 * Forwards a coupon row tap to the adapter's listener, read at click time so one set later still
 * applies. With none set, nothing happens.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Coupon;

final class CouponItemClickListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final Coupon coupon;

    CouponItemClickListener(CouponAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onClick(coupon);
        }
    }
}
