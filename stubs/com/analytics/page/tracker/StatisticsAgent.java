/*
 * Stand-in for a page-statistics SDK (com.analytics.page.tracker.StatisticsAgent) that cannot be
 * had. It writes the recorded page and its attributes to the log; nothing is sent.
 */
package com.analytics.page.tracker;

import android.util.Log;

import java.util.Map;

public class StatisticsAgent {

    private static final StatisticsAgent INSTANCE = new StatisticsAgent();

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    public void recordPage(String page, Map<String, Object> attributes) {
        Log.d("StatisticsAgent", "page " + page + " " + attributes);
    }
}
