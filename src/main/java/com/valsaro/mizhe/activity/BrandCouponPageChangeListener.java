/*
 * Logs an analytics event each time the brand coupon pager settles on a page. The page index picks
 * the event name, and the screen's simple class name is sent as the "page" parameter. Scroll and
 * scroll-state callbacks do nothing.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ParamsBuilder;

final class BrandCouponPageChangeListener implements ViewPager.OnPageChangeListener {
    final BrandCouponActivity brandCouponActivity;

    BrandCouponPageChangeListener(BrandCouponActivity brandCouponActivity) {
        this.brandCouponActivity = brandCouponActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        // Stays empty for any index other than 0, 1 or 2, so such a page is still tracked, but
        // under an empty event name.
        String eventName = "";
        // Example: selecting page 1 sends "coupon_brand_used", and page 2 sends
        // "coupon_brand_expire".
        switch (i) {
            case 0:
                eventName = "coupon_brand_canuse";
                break;
            case 1:
                eventName = "coupon_brand_used";
                break;
            case 2:
                eventName = "coupon_brand_expire";
                break;
        }
        // The params map built here holds only the single "page" entry.
        AnalyticsManager.peekInstance().trackEventInstant(eventName, new ParamsBuilder().put("page", BrandCouponActivity.class.getSimpleName()).getParams());
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
