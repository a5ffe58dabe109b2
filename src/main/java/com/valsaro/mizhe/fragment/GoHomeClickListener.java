/*
 * Click handler that opens the home tab from ShowCouponFragment's activity and then finishes that
 * activity, so Back does not return to the coupon screen.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class GoHomeClickListener implements View.OnClickListener {
    final ShowCouponFragment fragment;

    GoHomeClickListener(ShowCouponFragment showCouponFragment) {
        this.fragment = showCouponFragment;
        // never true; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        ActivityNavigator.openHomeTab(this.fragment.getActivity(), Consts.TabIndex.Home);
        // getActivity() is called twice without a null check, so the fragment must be attached.
        this.fragment.getActivity().finish();
    }
}
