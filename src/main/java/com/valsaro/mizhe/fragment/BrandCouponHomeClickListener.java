/*
 * Click handler for the button on the brand-coupon empty view. It reaches the fragment through the
 * load listener that built it and opens the home tab from that fragment's activity.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class BrandCouponHomeClickListener implements android.view.View.OnClickListener
{
    final BrandCouponLoadListener owner;

    BrandCouponHomeClickListener(BrandCouponLoadListener brandcouponloadlistener)
    {
        owner = brandcouponloadlistener;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view)
    {
        ActivityNavigator.openHomeTab(owner.fragment.getActivity(), Consts.TabIndex.Home);
    }
}
