/*
 * Reports the end of the pager's current item as a tab, with the node last stored in the listener;
 * a null pager is skipped and exceptions are ignored.
 */
package com.valsaro.minebex.analyse;

final class TabEndTask implements Runnable {
    final TabAnalyseListener listener;
    final ViewPagerAnalyzer viewPager;

    TabEndTask(TabAnalyseListener listener, ViewPagerAnalyzer viewPager) {
        this.listener = listener;
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        try {
            if (viewPager != null) {
                viewPager.reportPageTagEnd(viewPager.getCurrentItem(), listener.pageInfo);
            }
        } catch (Exception ignore) {
        }
    }
}
