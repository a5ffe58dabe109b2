/*
 * Opens the home tab through ActivityNavigator, then finishes the current activity, so the coupon
 * screen is closed rather than left behind it.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class CashCouponHomeClickListener implements View.OnClickListener {

    final CashCouponFragment fragment;

    CashCouponHomeClickListener(CashCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(fragment.getActivity(), Consts.TabIndex.Home);
        fragment.getActivity().finish();
    }
}
