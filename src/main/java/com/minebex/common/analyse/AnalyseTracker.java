/*
 * Declares the public tracking API: a session id, per-Activity page start and end hooks, event
 * tracking with value maps, and log sending.
 */
package com.minebex.common.analyse;

import android.app.Activity;

import java.util.Map;

public interface AnalyseTracker {
    String getSessionId();

    void onPageStart(Activity activity);

    void onPageEnd(Activity activity);

    void trackEvent(String eventId, Map<String, Object> values);

    void trackEventInstant(String eventId, Map<String, Object> values);

    void sendLog(String message);
}
