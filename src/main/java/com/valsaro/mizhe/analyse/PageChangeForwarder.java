/*
 * Passes each page-change callback of the ViewPager on to the ViewPagerAnalyzer's
 * userPageListener. The listener is read on every call, so one set or replaced after this
 * forwarder was registered takes effect at once, and while it is null the event is dropped.
 */
package com.valsaro.mizhe.analyse;

import android.support.v4.view.ViewPager;

/**
 * The pager's registered listener: passes every page change on to the caller's listener.
 */
final class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    private final ViewPagerAnalyzer pager;

    PageChangeForwarder(ViewPagerAnalyzer pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pager.userPageListener != null) {
            pager.userPageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pager.userPageListener != null) {
            pager.userPageListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pager.userPageListener != null) {
            pager.userPageListener.onPageScrollStateChanged(state);
        }
    }
}
