package com.valsaro.mizhe.start;

import static org.junit.Assert.assertTrue;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's own analytics: what the start and the pages do is stored as events (the store logs
 * "seq:N type values" for each event it keeps, N being the stored sequence number).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private static List<String> storedEvents() {
        List<String> events = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("analyse")) {
            if (item.msg.startsWith("seq:") && !item.msg.startsWith("seq:-1 ")) {
                events.add(item.msg.substring(item.msg.indexOf(' ') + 1));
            }
        }
        return events;
    }

    private static boolean waitFor(String type, String part) {
        for (int i = 0; i < 60; i++) {
            for (String e : storedEvents()) {
                if (e.startsWith(type + " ") && e.contains(part)) {
                    return true;
                }
            }
            StartPath.idle(50);
        }
        return false;
    }

    @Test
    public void theStartAndTheHomePageAreRecorded() throws Exception {
        ApiServer.ensureStarted();
        StartPath.launchToHome();
        assertTrue(storedEvents().toString(), waitFor("sys_start", ""));
        // the Home tab's page names itself with the annotation's "name"
        assertTrue(storedEvents().toString(), waitFor("page_start", "\"page\":\"今日特卖\""));

        AnalyticsManager.getInstance().trackEventInstant("share", null);
        assertTrue(storedEvents().toString(), waitFor("event_click", "\"e_name\":\"share\""));
    }

    /** The batches the tracker stand-in kept, as text. */
    private static String trackerBatches() {
        synchronized (Store.lock()) {
            return Json.write(new ArrayList<Map<String, Object>>(Store.list("tracker_batches")));
        }
    }

    @Test
    public void leavingTheAppUploadsTheStoredEventsToTheTracker() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        StartPath.launchToHome();
        StartPath.leaveApp();
        // sys_stop flushes the queue: one batch with the device's common params and the events
        for (int i = 0; i < 100 && !trackerBatches().contains("sys_stop"); i++) {
            StartPath.idle(50);
        }
        String batches = trackerBatches();
        assertTrue(batches, batches.contains("\"eventType\":\"sys_start\""));
        assertTrue(batches, batches.contains("\"eventType\":\"sys_stop\""));
        assertTrue(batches, batches.contains("\"appnm\":\"shopapp\""));
    }
}
