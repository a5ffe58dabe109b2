/*
 * Sends a tap on a product detail ad entry to the shared ad router, along with the host activity
 * and the ad's map data captured at construction.
 */
package com.valsaro.mizhe.module.product_detail;

import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class AdsMapClickListener
    implements android.view.View.OnClickListener
{
    final ProductDetailActivity activity;
    final AdsMap map;

    AdsMapClickListener(ProductDetailActivity productdetailactivity, AdsMap adsmap)
    {
        activity = productdetailactivity;
        map = adsmap;
        if(Boolean.FALSE)
            System.out.println(Hack.class);
    }

    public final void onClick(View view)
    {
        // The returned instance is not used, and the click goes through the static handleAdClick
        // with null as its third argument.
        AdsRouter.getInstance();
        AdsRouter.handleAdClick(activity, map, null);
    }
}
