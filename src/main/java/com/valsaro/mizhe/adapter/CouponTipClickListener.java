/*
 * Click handler that MyCouponAdapter puts on unavailable coupons that are neither used (status 1)
 * nor expired (status 2); a tap shows the coupon's tip text as a short toast.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;
import android.widget.Toast;

import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.utils.ToastUtils;

final class CouponTipClickListener implements View.OnClickListener {
    final MyCouponAdapter adapter;
    final Coupon coupon;

    CouponTipClickListener(MyCouponAdapter adapter, Coupon coupon) {
        this.adapter = adapter;
        this.coupon = coupon;
    }

    @Override
    public final void onClick(View v) {
        ToastUtils.showToast(coupon.tip, Toast.LENGTH_SHORT);
    }
}
