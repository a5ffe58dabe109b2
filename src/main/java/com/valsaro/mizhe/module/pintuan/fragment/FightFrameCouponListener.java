/*
 * Receives the coupon-list response for the frame fragment. When the list is non-empty, it records
 * the shown day and then opens the coupon dialog through the fragment's static helpers. Completion
 * and errors are ignored.
 */
package com.valsaro.mizhe.module.pintuan.fragment;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CouponList;
import com.valsaro.mizhe.utils.ObjectUtils;

final class FightFrameCouponListener implements RequestListener<CouponList> {
    final FightFrameFragment fragment;

    FightFrameCouponListener(FightFrameFragment fragment) {
        this.fragment = fragment;
        // never runs; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSuccess(CouponList data) {
        // An empty result changes nothing. saveCouponShownDay runs before the coupons are handed to
        // showCouponDialog.
        if (!ObjectUtils.isEmpty2((Object) data.mCoupons)) {
            FightFrameFragment.saveCouponShownDay();
            FightFrameFragment.showCouponDialog(fragment, data.mCoupons);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Errors are swallowed, so a failed request opens no dialog and leaves the shown day
     * unchanged.
     */
    @Override
    public void onError(Exception e) {
    }
}
