/*
 * Runnable that calls invalidate on the ViewPagerAnalyzer given at construction each time it runs.
 */
package com.valsaro.minebex.analyse;

final class InvalidateTask implements Runnable {
    final ViewPagerAnalyzer viewPager;

    InvalidateTask(ViewPagerAnalyzer viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        viewPager.invalidate();
    }
}
