/*
 * Routes a tap on a coupon in the MyCouponAdapter list. A coupon whose useType is "brand" opens
 * the mart show for its eventID. Every other coupon opens the home tab and finishes the current
 * activity. Both branches first log a kMyCouponClick analytics event tagged with the coupon kind.
 */
package com.valsaro.mizhe.fragment;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.adapter.MyCouponAdapter;
import com.valsaro.mizhe.model.Coupon;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.NumberParser;
import com.umeng.analytics.MobclickAgent;

final class CouponItemClickListener implements MyCouponAdapter.OnCouponClickListener {
    final ShowCouponFragment fragment;

    CouponItemClickListener(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onCouponClick(Coupon coupon) {
        // TextUtils.equals accepts a null useType, which then takes the else branch.
        if (TextUtils.equals(coupon.useType, "brand")) {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMyCouponClick", "brandCoupon");
            MartShow martShow = new MartShow();
            // If eventID does not parse, the default argument makes the id 0.
            martShow.mEId = NumberParser.parseInt(coupon.eventID, 0);
            ActivityNavigator.openMartShow(this.fragment.getActivity(), martShow);
        } else {
            MobclickAgent.onEvent(MizheApplication.getApp(), "kMyCouponClick", "normalCoupon");
            ActivityNavigator.openHomeTab(this.fragment.getActivity(), Consts.TabIndex.Home);
            // Finishing after the home tab opens removes the coupon screen, so Back does not
            // return to it.
            this.fragment.getActivity().finish();
        }
    }
}
