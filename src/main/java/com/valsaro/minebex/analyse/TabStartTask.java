/*
 * Reports the start of the pager's current item as a tab, with the node last stored in the
 * listener; a null pager is skipped and exceptions are ignored.
 */
package com.valsaro.minebex.analyse;

final class TabStartTask implements Runnable {
    final TabAnalyseListener listener;
    final ViewPagerAnalyzer viewPager;

    TabStartTask(TabAnalyseListener listener, ViewPagerAnalyzer viewPager) {
        this.listener = listener;
        this.viewPager = viewPager;
    }

    @Override
    public void run() {
        try {
            if (viewPager != null) {
                viewPager.reportPageTagStart(viewPager.getCurrentItem(), listener.pageInfo);
            }
        } catch (Exception ignore) {
        }

    }
}
