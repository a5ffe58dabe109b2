/*
 * Saves a check-in reminder one day ahead, runs the start so the app schedules it, then finds the
 * alarm aimed at SignInReceiver, fires it and reads the notification back from the shadow
 * NotificationManager. The model must be saved before the launch, because the alarm is only looked
 * for after the start has run.
 */
package com.valsaro.mizhe.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.model.CheckinModel;
import com.valsaro.mizhe.receiver.SignInReceiver;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.stubserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The check-in reminder a user set on the check-in page: the start schedules it, and when it
 * fires the notification shows with the app's icon (the id the code also uses as a number).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckinReminderTest {

    @Test
    public void checkinReminderShowsWithTheAppIcon() throws Exception {
        ApiServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // Exactly 86,400,000 ms ahead in epoch milliseconds, so the trigger is in the future and
        // can be compared exactly with the alarm's time below.
        long tomorrow = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
        MizheUtils.saveCheckinModel(app, new CheckinModel(tomorrow, "签到提醒", "今天还没签到", 600));
        StartPath.launch();

        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = null;
        // Every scheduled alarm is scanned because the start sets others too; the last one whose
        // saved intent names SignInReceiver is kept, and implicit intents with no component are
        // passed over.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if (i.getComponent() != null && SignInReceiver.class.getName().equals(i.getComponent().getClassName())) {
                alarm = a;
            }
        }
        assertNotNull("check-in alarm scheduled", alarm);
        // The trigger must equal the saved time to the millisecond, so the alarm is set for the
        // model's own time.
        assertEquals(tomorrow, alarm.getTriggerAtMs());

        // Sending the PendingIntent delivers its saved broadcast as a firing alarm would; the idle
        // lets the receiver post before the notification is looked up.
        alarm.operation.send();
        StartPath.idle(100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(111112);
        assertNotNull("check-in notification", n);
        assertEquals("签到提醒", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("今天还没签到", String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        assertEquals(2130903340, n.getSmallIcon().getResId());
        assertNotNull("large icon", n.getLargeIcon());
    }
}
