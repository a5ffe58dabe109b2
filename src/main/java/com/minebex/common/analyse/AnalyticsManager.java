/*
 * Fronts the analytics tracker as a process-wide singleton. Each public tracking call is wrapped
 * in a small task and queued on the shared executor, and the task later calls into the
 * AnalyseManager held in tracker. init must run before any other call, because tracker and
 * executor are only set there.
 */
package com.minebex.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsManager implements AnalyseTracker {

    private static AnalyticsManager instance;
    private AnalyseExecutor executor;
    AnalyseManager tracker;

    public synchronized static AnalyticsManager getInstance() {
        if (null == instance) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public final void init(Context context, InitOptions initOptions) {
        tracker = new AnalyseManager(context, initOptions);
        executor = AnalyseExecutor.getInstance();
    }

    /**
     * Unlike getInstance, this returns null until the singleton has been created.
     */
    public static AnalyseTracker peekInstance() {
        return instance;
    }

    public final void setConfig(AnalyseEventListener reporter) {
        this.tracker.reporter = reporter;
    }

    @Override
    public final void onPageStart(final Activity context) {
        executor.execute(new ResumeTask(this, context));
    }

    @Override
    public final void onPageEnd(Activity context) {
        executor.execute(new PauseTask(this, context));
    }

    @Override
    public final void trackEvent(final String event, final Map<String, Object> attributes) {
        if (!TextUtils.isEmpty(event)) {
            executor.execute(new EventTask(this, event, attributes));
        }
    }

    /**
     * Sends the name under e_name in an event_click event. Attributes are copied afterwards, so an
     * e_name attribute overrides it: ("buy", {e_name: "x"}) records e_name x.
     */
    @Override
    public final void trackEventInstant(String event, Map<String, Object> attributes) {
        Map<String, Object> newAttributes = new HashMap<String, Object>();
        newAttributes.put("e_name", event);
        if (attributes != null) {
            newAttributes.putAll(attributes);
        }
        trackEvent("event_click", newAttributes);
    }

    @Override
    public final void sendLog(final String pageReferrerId) {
        if (!TextUtils.isEmpty(pageReferrerId)) {
            executor.execute(new PageViewTask(this, pageReferrerId));
        }
    }

    /**
     * Calls uploadCachedLogs directly on the caller's thread rather than through the executor, and
     * always returns null.
     */
    @Override
    public final String getSessionId() {
        tracker.uploadCachedLogs();
        return null;
    }
}
