/*
 * Defers the tracker's onActivityStart for the given activity to the executor; onPageStart queues
 * it.
 */
package com.minebex.common.analyse;

import android.app.Activity;

final class ResumeTask implements Runnable {
    private final AnalyticsManager owner;
    private final Activity activity;

    ResumeTask(AnalyticsManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.tracker.onActivityStart(activity);
    }
}
