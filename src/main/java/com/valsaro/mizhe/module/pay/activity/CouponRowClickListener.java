package com.valsaro.mizhe.module.pay.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.CouponActivity;
import com.valsaro.mizhe.module.pay.fragment.PayFragment;

/**
 * The order page's cash-coupon row: opens the coupon picker (CouponActivity, use mode) with the
 * order's coupons; the order page (PayFragment) takes the chosen coupon back (request 10001).
 */
final class CouponRowClickListener implements View.OnClickListener {
    final PayActivity activity;

    CouponRowClickListener(PayActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, CouponActivity.class);
        intent.putExtra("fragment_type", 0);
        intent.putExtra("total_fee", activity.orderInfo.totalPrice);
        intent.putParcelableArrayListExtra("coupons", activity.getCoupons());
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(PayFragment.class.getName());
        fragment.startActivityForResult(intent, 10001);
    }
}
