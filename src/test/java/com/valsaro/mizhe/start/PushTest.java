/*
 * Sends the broadcasts the two push SDKs' receivers get and fires the alarms the app sets, then
 * checks what reaches the stub server's push_tokens list, the preferences, the alarm manager and
 * the notification manager. Token records are found by their "src" field, and waits poll with
 * StartPath.idle so app time and background threads move on between checks. A pushed message does
 * not show at once: it is scheduled as an alarm, and only firing that alarm posts the notification
 * whose content intent is checked.
 */
package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.activity.GuideViewActivity;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.push.PushManagerHelper;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Map;

/**
 * Push jobs, started the way the push services and the system start them: broadcasts to the
 * app's manifest receivers and alarms firing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, read again in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        ApiServer.ensureStarted();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the first push_tokens record whose "src" equals src, or null when none does; src is
     * the receiver of equals, so a record without "src" is skipped rather than failing.
     */
    private static Map<String, Object> token(String src) {
        for (Map<String, Object> t : Store.list("push_tokens")) {
            if (src.equals(t.get("src"))) {
                return t;
            }
        }
        return null;
    }

    /** Waits (app time and real time) until the push service's token reached the server. */
    private static Map<String, Object> waitForToken(String src, Object enabled) {
        // Up to 100 rounds of 100 ms of app time, about 10 seconds; each round checks before
        // idling, so a record already present returns at once.
        for (int i = 0; i < 100; i++) {
            Map<String, Object> t = token(src);
            // The stored value is matched with equals, so Boolean true matches only a Boolean
            // true, not the string "true".
            if (t != null && enabled.equals(t.get("enable"))) {
                return t;
            }
            StartPath.idle(100);
        }
        // After the last round the record is returned whatever its "enable" holds, or null, so the
        // caller's assertion shows the last state seen.
        return token(src);
    }

    @Test
    public void bothPushServicesTokensReachTheServerAndFollowThePushSwitch() {
        // Emptying the list first means any record found afterwards was uploaded from here on, not
        // left over from earlier.
        Store.list("push_tokens").clear();
        // the app registered both services at start; their answers come back as broadcasts
        StartPath.idle(200);
        Map<String, Object> xinge = waitForToken("xinge", true);
        assertNotNull("xinge token uploaded", xinge);
        // The saved "xinge_token" may be written after the upload, so this polls up to 100 times
        // of 100 ms until it matches the uploaded token.
        for (int i = 0; i < 100 && !xinge.get("token").equals(PreferenceUtils.getString2(app, "xinge_token", "")); i++) {
            StartPath.idle(100);
        }
        assertEquals(xinge.get("token"), PreferenceUtils.getString2(app, "xinge_token", ""));

        // the client id the SDK gave at start comes first; the one sent below must replace it
        waitForToken("getui", true);
        // Cleared again after the start-time getui upload, so the next getui record can only come
        // from the cid-42 broadcast below.
        Store.list("push_tokens").clear();
        // setPackage limits the broadcast to this app's receivers.
        Intent cid = new Intent(PushManager.ACTION).setPackage(app.getPackageName());
        cid.putExtra("action", PushManager.GET_CLIENTID);
        cid.putExtra("clientid", "cid-42");
        app.sendBroadcast(cid);
        Map<String, Object> getui = waitForToken("getui", true);
        assertEquals("cid-42", getui.get("token"));

        // Disabling must re-upload both tokens with enable false; waiting for false here keeps the
        // enable step below from matching a stale true.
        PushManagerHelper.disablePush(app);
        assertFalse(PushManagerHelper.isNotifyEnabled());
        assertEquals(false, waitForToken("xinge", false).get("enable"));
        assertEquals(false, waitForToken("getui", false).get("enable"));

        PushManagerHelper.enablePush(app);
        assertEquals(true, waitForToken("xinge", true).get("enable"));
        assertEquals(true, waitForToken("getui", true).get("enable"));
    }

    @Test
    public void aPushedMessageBecomesANotificationThatOpensItsTab() throws Exception {
        // The receiver parses this JSON: type 4 with target "cart" is expected to open tab 3,
        // silent 0 lets it show, and source is carried onto the opening intent.
        Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName());
        message.putExtra(XGPushBaseReceiver.EXTRA_CONTENT,
                "{\"type\":4,\"target\":\"cart\",\"title\":\"购物车降价\",\"desc\":\"您购物车里的商品降价了\",\"silent\":0,\"source\":\"cart_push\"}");
        app.sendBroadcast(message);
        StartPath.idle(100);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm due soonest is taken; its time is only bounded to within 600,000 ms (ten
        // minutes) from now, not pinned exactly.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull("the message is scheduled", alarm);
        assertTrue(alarm.getTriggerAtMs() <= System.currentTimeMillis() + 10 * 60 * 1000);
        alarm.operation.send();
        StartPath.idle(100);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(1);
        assertNotNull("notification shown", shown);
        assertEquals("购物车降价", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("您购物车里的商品降价了", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The content intent's saved intent shows where a tap leads: Home, with the tab, from_push
        // and source extras.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(3, opens.getIntExtra("tab", -1));
        assertTrue(opens.getBooleanExtra("from_push", false));
        assertEquals("cart_push", opens.getStringExtra("source"));
    }

    @Test
    public void aSilentMessageShowsNothing() {
        Intent message = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName());
        // With silent 1 the loop below checks that no scheduled alarm carries request code 3, the
        // code the assertion treats as a notification alarm's.
        message.putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "{\"type\":1,\"title\":\"t\",\"desc\":\"d\",\"silent\":1}");
        app.sendBroadcast(message);
        StartPath.idle(100);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // An empty alarm list also passes, since assertions run only over what is scheduled.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarms).getScheduledAlarms()) {
            assertTrue("no notification alarm for a silent message", shadowOf(a.operation).getRequestCode() != 3);
        }
    }

    @Test
    public void aScreenOpenedFromAPushCountsTheClickAndGoesBackToHome() {
        // Opens the screen directly with the extras a push's content intent carries, without going
        // through the start path.
        Intent fromPush = new Intent(app, GuideViewActivity.class).putExtra("from_push", true)
                .putExtra("source", "push_guide");
        GuideViewActivity screen = Robolectric.buildActivity(GuideViewActivity.class, fromPush).setup().get();
        // setup() runs the lifecycle through resume, so the click count and page URL are already
        // recorded; the count is 1 since Robolectric gives each test fresh preferences.
        assertEquals(1, PreferenceUtils.getInt(app, "pref_push_click"));
        assertEquals("push_guide", MizheApplication.getApp().getPageUrl());

        // Backing out of a screen opened from a push finishes it and starts Home;
        // getNextStartedActivity reads that start intent.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
