package com.valsaro.mizhe.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the mall order screen's record of the pager's scroll state.
 */
final class PageChangeSync implements ViewPager.OnPageChangeListener {
    final OtherMallOrderActivity activity;

    PageChangeSync(OtherMallOrderActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.scrollState = state;
    }
}
