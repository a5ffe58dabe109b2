package com.valsaro.mizhe.start;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.minebex.common.analyse.AnalyticsManager;
import com.valsaro.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own analytics: what the start and the pages do is stored as events in its database.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    /** "type kv" of every stored event, oldest first. */
    private static List<String> storedEvents() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("analyse_valsaro.db");
        List<String> events = new ArrayList<String>();
        if (!db.exists()) {
            return events;
        }
        SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = d.rawQuery("SELECT EVENTTYPE, KV FROM event ORDER BY _id", null);
        while (c.moveToNext()) {
            events.add(c.getString(0) + " " + c.getString(1));
        }
        c.close();
        d.close();
        return events;
    }

    private static boolean waitFor(String prefix, String part) {
        for (int i = 0; i < 60; i++) {
            for (String e : storedEvents()) {
                if (e.startsWith(prefix) && e.contains(part)) {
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
        assertTrue(storedEvents().toString(), waitFor("page_start", "今日特卖"));

        AnalyticsManager.getInstance().trackEventInstant("share", null);
        assertTrue(storedEvents().toString(), waitFor("event_click", "\"e_name\":\"share\""));
    }
}
