/*
 * Opens the detail page of a coupon's first linked product when a view is clicked. The coupon is
 * fixed when the listener is built, so each listener instance serves exactly one coupon.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class CouponProductClickListener implements View.OnClickListener {
    final FightFrameFragment fragment;
    final Coupon coupon;

    CouponProductClickListener(FightFrameFragment fragment, Coupon coupon) {
        this.fragment = fragment;
        this.coupon = coupon;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        // A null or empty product list makes the click do nothing. Only the first product's iid is
        // used, even when several products are linked.
        if (coupon.couponProducts != null && !coupon.couponProducts.isEmpty()) {
            int iid = coupon.couponProducts.get(0).iid;
            ActivityNavigator.openProductDetailById(fragment.getActivity(), iid);
        }
    }
}
