package com.valsaro.mizhe.start;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.core.VisibleTexts;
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
import java.util.function.Predicate;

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

    /** Whether the tracker got an event of the type whose kv holds each key and value given in pairs. */
    @SuppressWarnings("unchecked")
    private static boolean uploaded(String type, String... keysAndValues) {
        synchronized (Store.lock()) {
            for (Map<String, Object> batch : Store.list("tracker_batches")) {
                Object events = batch.get("events");
                if (!(events instanceof List)) {
                    continue;
                }
                for (Object e : (List<Object>) events) {
                    Map<String, Object> event = (Map<String, Object>) e;
                    Map<String, Object> kv = (Map<String, Object>) event.get("kv");
                    boolean match = type.equals(event.get("eventType")) && kv != null;
                    for (int i = 0; match && i < keysAndValues.length; i += 2) {
                        match = keysAndValues[i + 1].equals(String.valueOf(kv.get(keysAndValues[i])));
                    }
                    if (match) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The first view under root that a user sees and that is, or null. */
    private static View seen(View root, Predicate<View> that) {
        if (that.test(root) && VisibleTexts.seen(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && root.isShown() && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = seen(((ViewGroup) root).getChildAt(i), that);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user drags the view's content up by most of its height, with a finger. */
    private static void swipeUp(View view) {
        VisibleTexts.swipeUp(view);
        StartPath.idle(500);
    }

    /** Lets frames draw (a pager slides as they do) until the texts seen under root show text or not. */
    private static List<String> textsOnceShown(View root, String text, boolean shown) {
        View window = root.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && StartPath.visibleTexts(root).contains(text) != shown; i++) {
            window.draw(frame);
            StartPath.idle(50);
        }
        return StartPath.visibleTexts(root);
    }

    /**
     * List exposure: a user looks over Home's 上新 feed (its rows lie under the feed's header),
     * flips to 女装, goes to 10元购 (its 上新 rows lie under the ads header) and leaves the app; each
     * list seen is reported as list_show with the ids of its rows seen,
     * and each of Home's tabs ends, the last one as the user leaves Home.
     */
    @Test
    public void aPassOverHomesTabsAndTenYuanReportsEachListSeenAndHomesTabEnds() throws Exception {
        ApiServer.ensureStarted();
        Store.reset();
        HomeActivity home = StartPath.launchToHome();
        View pages = home.findViewById(R.id.vp_sales);
        // 上新's rows lie under the feed's header: the user swipes up to them
        for (int i = 0; i < 6 && !textsOnceShown(pages, "纯棉短袖T恤", true).contains("纯棉短袖T恤"); i++) {
            swipeUp(seen(pages, v -> v instanceof ListView));
        }
        assertTrue(StartPath.visibleTexts(pages).toString(), StartPath.visibleTexts(pages).contains("保温杯500ml"));

        View dress = seen(home.findViewById(R.id.pager_tabs), v -> v instanceof TextView
                && "女装".equals(((TextView) v).getText().toString()));
        VisibleTexts.tap(dress);
        // 女装 lists the T-shirt alone, without 上新's cup
        List<String> texts = textsOnceShown(pages, "保温杯500ml", false);
        texts = textsOnceShown(pages, "纯棉短袖T恤", true);
        assertTrue(texts.toString(), texts.contains("纯棉短袖T恤") && !texts.contains("保温杯500ml"));

        VisibleTexts.tap(home.findViewById(R.id.tab_second));
        texts = textsOnceShown(home.findViewById(R.id.ll_main), "保温杯500ml", true);
        assertTrue(texts.toString(), texts.contains("10元店") && texts.contains("保温杯500ml"));
        StartPath.leaveApp();
        for (int i = 0; i < 100 && !trackerBatches().contains("sys_stop"); i++) {
            StartPath.idle(50);
        }

        String batches = trackerBatches();
        assertTrue(batches, uploaded("list_show", "router", "home", "page", "上新"));
        assertTrue(batches, uploaded("list_show", "router", "home", "page", "女装"));
        // 10元购's 上新 list shows its ads header above the rows: both items seen are reported
        assertTrue(batches, uploaded("list_show", "router", "tenshop", "ids", "101,102"));
        // the first tab ends as the user flips away, the second as the user leaves Home
        assertTrue(batches, uploaded("page_tab_end", "router", "home", "tab", "上新"));
        assertTrue(batches, uploaded("page_tab_end", "router", "home", "tab", "女装"));
    }
}
