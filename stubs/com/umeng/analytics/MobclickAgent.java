/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had.
 * It keeps the events, errors and page sessions the app reports in memory and writes them to the
 * log; nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final int MAX_RECORDS = 500;
    private static final List<String> records = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String line) {
        if (records.size() >= MAX_RECORDS) {
            records.remove(0);
        }
        records.add(line);
        Log.d(TAG, line);
    }

    /** What was reported so far, oldest first. */
    public static List<String> getRecords() {
        synchronized (records) {
            return new ArrayList<String>(records);
        }
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        record("event " + eventId + " " + attributes);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        record("event " + eventId + " " + attributes + " value=" + value);
    }

    public static void reportError(Context context, String error) {
        record("error " + error);
    }

    public static void onResume(Context context) {
        record("resume " + (context == null ? null : context.getClass().getName()));
    }

    public static void onPause(Context context) {
        record("pause " + (context == null ? null : context.getClass().getName()));
    }
}
