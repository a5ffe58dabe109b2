package com.valsaro.mizhe.analyse;

/**
 * Draws the pager again after a failed draw.
 */
final class RedrawRunnable implements Runnable {
    private final ViewPagerAnalyzer pager;

    RedrawRunnable(ViewPagerAnalyzer pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        pager.invalidate();
    }
}
