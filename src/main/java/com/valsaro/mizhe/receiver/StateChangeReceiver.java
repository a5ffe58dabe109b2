/*
 * Restores the daily check-in alarm from the "kCheckin" preference, stored as
 * "timestamp,title,subtitle". A timestamp already in the past deletes the preference. A future one
 * schedules a daily RTC_WAKEUP alarm to SignInReceiver, starting at that time.
 */
package com.valsaro.mizhe.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.utils.PreferenceUtils;

import java.util.Calendar;

public class StateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String m = PreferenceUtils.getString2(
                    MizheApplication.getApp(), "kCheckin", "");
            if (!TextUtils.isEmpty(m)) {
                // For example, "1700000000000,A,B" gives the start time, title and subtitle. A
                // value with fewer than three parts, or a non-numeric time, throws and is
                // swallowed below.
                String[] ms = m.split(",");
                Calendar todayCal = Calendar.getInstance();
                long cal = Long.parseLong(ms[0]);
                // Past times are dropped rather than moved forward, so an expired reminder is not
                // rescheduled.
                if (cal < todayCal.getTimeInMillis()) {
                    PreferenceUtils.remove2(MizheApplication.getApp(),
                            "kCheckin");
                } else {
                    Intent i = new Intent(MizheApplication.getApp(),
                            SignInReceiver.class);
                    i.putExtra("title", ms[1]);
                    i.putExtra("subtitle", ms[2]);
                    // A fixed request code 10015 with FLAG_CANCEL_CURRENT replaces any previous
                    // PendingIntent, so repeated broadcasts reset the alarm instead of adding
                    // duplicates.
                    PendingIntent pi = PendingIntent.getBroadcast(
                            MizheApplication.getApp(), 10015, i,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    AlarmManager am = (AlarmManager) MizheApplication
                            .getApp().getSystemService(
                                    Context.ALARM_SERVICE);
                    am.setRepeating(AlarmManager.RTC_WAKEUP, cal,
                            AlarmManager.INTERVAL_DAY, pi);
                }
            }
        } catch (Exception e) {
        }
    }

}
