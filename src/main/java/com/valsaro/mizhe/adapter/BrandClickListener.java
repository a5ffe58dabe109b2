/*
 * Handles a tap on a brand cell from OverseaBrandAdapter by logging an analytics event with the
 * brand's title, then routing the tap through AdsRouter with the adapter's activity.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.utils.ads.AdsRouter;
import com.umeng.analytics.MobclickAgent;

final class BrandClickListener implements View.OnClickListener {
    final OverseaBrandAdapter adapter;
    final AdsMap brand;

    BrandClickListener(OverseaBrandAdapter adapter, AdsMap brand) {
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    public final void onClick(View v) {
        if (brand != null)
            MobclickAgent.onEvent(adapter.mActivity, "kOverseaCatPageBrandClick", brand.get("title"));
        // Any exception from routing is caught and printed rather than thrown to the click
        // handler, and routing is attempted even when brand is null.
        try {
            AdsRouter.handleAdClick(adapter.mActivity, brand, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
