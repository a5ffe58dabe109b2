/*
 * Defers one uploadLogs call for the given page referrer id to the executor, reading the tracker
 * when the task runs.
 */
package com.minebex.common.analyse;

final class PageViewTask implements Runnable {
    private final AnalyticsManager owner;
    private final String pageName;

    PageViewTask(AnalyticsManager owner, String pageName) {
        this.owner = owner;
        this.pageName = pageName;
    }

    @Override
    public final void run() {
        owner.tracker.uploadLogs(pageName);
    }
}
