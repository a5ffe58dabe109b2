/*
 * Opens the martshow for a coupon's brand event and logs the click. The log records the event id,
 * with the coupon fragment's simple class name as the page.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.fragment.BrandCouponFragment;
import com.valsaro.mizhe.model.CouponBrand;
import com.valsaro.mizhe.model.MartShow;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class CouponClickListener implements android.view.View.OnClickListener {

    final CouponBrand brand;
    final CouponBrandAdapter adapter;

    CouponClickListener(CouponBrandAdapter adapter, CouponBrand brand) {
        this.adapter = adapter;
        this.brand = brand;

    }

    @Override
    public final void onClick(View v) {
        // An event_id of 0 makes the click do nothing: there is no navigation and no tracking.
        if (brand.event_id != 0) {
            MartShow ms = new MartShow();
            ms.mEId = brand.event_id;
            ActivityNavigator.openMartShow(adapter.activity, ms);

            AnalyticsManager.peekInstance().trackEventInstant("coupon_brand_canuse_click",
                    new ParamsBuilder().put("event_id", brand.event_id)
                            .put("page", BrandCouponFragment.class.getSimpleName()).getParams());
        }
    }
}
