/*
 * Runs the full start to Home, picks the alarm whose intent names ReOpenAppReceiver, checks its
 * extra and timing against the device clock, then fires it and reads the notification it posts.
 * Calendar reads the trigger's hour in the JVM's default time zone.
 */
package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.receiver.ReOpenAppReceiver;
import com.valsaro.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * The come-back reminder Home schedules: a new install is reminded at noon three days on, and
 * the reminder opens Home.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void homeSchedulesTheComeBackReminderWhichOpensHome() throws Exception {
        ApiServer.ensureStarted();
        StartPath.launchToHome();
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

        ShadowAlarmManager.ScheduledAlarm reminder = null;
        // Only the last alarm aimed at ReOpenAppReceiver is kept; other alarms the start set are
        // skipped, and implicit intents with no component are passed over.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && ReOpenAppReceiver.class.getName().equals(i.getComponent().getClassName())) {
                reminder = a;
            }
        }
        assertNotNull("reminder scheduled", reminder);
        Intent sent = shadowOf(reminder.operation).getSavedIntent();
        // The extra must be true, since the app was activated during this same run.
        assertTrue("activated today, so a new client", sent.getBooleanExtra("isNewClient", false));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.getTriggerAtMs());
        // Only the hour is checked; minutes and seconds may vary.
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        // Integer division floors the gap to whole days, so noon three calendar days on gives 2 or
        // 3 depending on the current time: at 15:00 the gap is 2 days 21 hours, giving 2; at 09:00
        // it is 3 days 3 hours, giving 3.
        long days = (reminder.getTriggerAtMs() - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
        assertTrue("about three days on: " + days, days >= 2 && days <= 3);

        // Firing the PendingIntent runs the receiver; the idle lets it post before notification id
        // 1 is read.
        reminder.operation.send();
        StartPath.idle(100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(1);
        assertEquals("手机新人专享团>>", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("只有优选手机用户才能享受的新人优惠商品>>", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        // The tab extra must be 0, not the fallback -1 used when it is absent.
        assertEquals(0, opens.getIntExtra("tab", -1));
    }
}
