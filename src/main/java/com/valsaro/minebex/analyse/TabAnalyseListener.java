/*
 * Stores the node in pageInfo, then runs the start or end task at once on the same thread, which
 * reports that node for the pager's current tab.
 */
package com.valsaro.minebex.analyse;

public final class TabAnalyseListener implements PageLifecycleListener {
    private final Runnable startTask;
    private final Runnable endTask;
    PageNode pageInfo;


    public TabAnalyseListener(ViewPagerAnalyzer viewPager) {
        this.startTask = new TabStartTask(this, viewPager);
        this.endTask = new TabEndTask(this, viewPager);
    }


    @Override
    public void onPageStart(PageNode child) {
        this.pageInfo = child;
        startTask.run();
    }

    @Override
    public void onPageEnd(PageNode child) {
        this.pageInfo = child;
        endTask.run();
    }
}
