/*
 * Retry button handler for the coupon load-failure view built in CouponListCallback.onError. It
 * reloads the first page of the fragment, which it reaches through the callback.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RetryLoadClickListener implements View.OnClickListener {
    final CouponListCallback callback;

    RetryLoadClickListener(CouponListCallback couponListCallback) {
        this.callback = couponListCallback;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.callback.fragment.loadFirstPage();
    }
}
