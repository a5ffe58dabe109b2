/*
 * Defers the tracker's onActivityStop for the given activity to the executor; onPageEnd queues it.
 */
package com.minebex.common.analyse;

import android.app.Activity;

final class PauseTask implements Runnable {
    private final AnalyticsManager owner;
    private final Activity activity;

    PauseTask(AnalyticsManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        owner.tracker.onActivityStop(activity);
    }
}
