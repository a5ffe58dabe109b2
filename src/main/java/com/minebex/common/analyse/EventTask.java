/*
 * Carries one event name and its attribute map to the executor and passes them to the manager's
 * tracker when it runs.
 */
package com.minebex.common.analyse;

import java.util.Map;

final class EventTask implements Runnable {
    private final AnalyticsManager owner;
    private final String eventName;
    private final Map params;

    EventTask(AnalyticsManager owner, String eventName, Map attributes) {
        this.owner = owner;
        this.eventName = eventName;
        this.params = attributes;
    }

    @Override
    public final void run() {
        owner.tracker.trackEvent(eventName, params);
    }
}
