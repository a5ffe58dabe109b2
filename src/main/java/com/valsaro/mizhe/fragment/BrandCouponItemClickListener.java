/*
 * Click handler for brand-coupon entries that routes a tapped ad to its destination through
 * AdsRouter.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class BrandCouponItemClickListener  implements android.view.View.OnClickListener
{
    final BrandCouponFragment fragment;

    BrandCouponItemClickListener(BrandCouponFragment brandcouponfragment)
    {
        fragment = brandcouponfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view's tag must be an AdsMap. Any exception from routing is only printed, so
        // it never leaves the click handler.
        AdsMap adsmap = (AdsMap)view.getTag();
        try
        {
            AdsRouter.handleAdClick(fragment.getActivity(), adsmap, null);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
