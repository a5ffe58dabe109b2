/*
 * Passes every page-change callback on to the analyzer's onPageChangeListener when one is set, and
 * on selection also runs the analyzer's tab analysis.
 */
package com.valsaro.minebex.analyse;

import android.support.v4.view.ViewPager;

final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    final ViewPagerAnalyzer viewPager;

    ViewPagerPageListener(ViewPagerAnalyzer viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The forwarded listener is read at each call, so setting it later takes effect at once.
        if (viewPager.onPageChangeListener != null) {
            viewPager.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (viewPager.onPageChangeListener != null) {
            viewPager.onPageChangeListener.onPageSelected(position);
        }

        // Tab analysis runs after the forwarded callback, and only while the pager has an adapter.
        if (viewPager.getAdapter() != null) {
            viewPager.analyseTab(position);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (viewPager.onPageChangeListener != null) {
            viewPager.onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
