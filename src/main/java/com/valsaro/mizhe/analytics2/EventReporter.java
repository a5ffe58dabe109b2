package com.valsaro.mizhe.analytics2;

import com.valsaro.mizhe.MizheApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 全站事件统计
 */
public final class EventReporter {

    /**
     * Report an event by its id.
     */
    public static void onEvent(String eventId) {
        // Uses the application context, so callers need no Activity or Context of their own.
        MobclickAgent.onEvent(MizheApplication.getApp(), eventId);
    }

    /**
     * Report an event by its id with a label.
     */
    public static void onEventWithLabel(String eventId, String label) {
        MobclickAgent.onEvent(MizheApplication.getApp(), eventId, label);
    }

    /**
     * Report an event by its id with a map of parameters.
     */
    public static void onEventWithParams(String eventId, Map<String, String> map) {
        // Parameter values must already be strings, as the map type requires.
        MobclickAgent.onEvent(MizheApplication.getApp(), eventId, map);
    }

}
