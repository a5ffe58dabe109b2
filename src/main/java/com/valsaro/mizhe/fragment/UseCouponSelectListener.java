/*
 * Picking a coupon in the MyCouponAdapter list returns it directly through
 * UseCouponFragment.returnCoupon. It skips the totalFee and type checks that
 * UseCouponRequestListener applies to a typed coupon.
 */
package com.valsaro.mizhe.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.adapter.MyCouponAdapter;
import com.valsaro.mizhe.model.Coupon;

final class UseCouponSelectListener implements MyCouponAdapter.OnCouponClickListener {
    final UseCouponFragment fragment;

    UseCouponSelectListener(UseCouponFragment fragment) {
        this.fragment = fragment;
        // Never true; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCouponClick(Coupon coupon) {
        UseCouponFragment.returnCoupon(this.fragment, coupon);
    }
}
