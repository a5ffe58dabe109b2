/*
 * Follows which page the cash coupon pager has settled on by storing its index in the activity and
 * asking for the options menu to be rebuilt. Scroll callbacks do nothing.
 */
package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

import com.valsaro.android.nuwa.Hack;

final class CashCouponPageChangeListener implements ViewPager.OnPageChangeListener {
    final CashCouponActivity cashCouponActivity;

    CashCouponPageChangeListener(CashCouponActivity cashCouponActivity) {
        this.cashCouponActivity = cashCouponActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        // selectedTab is written before the invalidation, so the rebuilt menu sees the new index.
        this.cashCouponActivity.selectedTab = i;
        this.cashCouponActivity.invalidateOptionsMenu();
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
