/*
 * Keeps one reminder alarm per type, each delivered as a broadcast to CollectionReceiver with the
 * begin time and type as extras. Each type maps to its own PendingIntent request code, and
 * FLAG_UPDATE_CURRENT is used, so arming a type again replaces its earlier alarm. Callers pass the
 * earliest stored time from before and after a change, with -1 meaning no item.
 */
package com.valsaro.mizhe.module.collection.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.utils.TimeUtils;

public final class CollectionAlarms {

    public static void updateAlarm(Context context, long oldEarliestTime, long newEarliestTime, int type) {
        // Nothing happens when both times are -1 (nothing stored before or after) or when they are
        // equal (the earliest item did not change).
        if (oldEarliestTime != -1 || newEarliestTime != -1) {
            if (oldEarliestTime != newEarliestTime) {
                // The list became empty, so the alarm is cancelled; PendingIntent matching ignores
                // extras, so the old time put in the intent does not affect which alarm is found.
                if (newEarliestTime == -1) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                    Intent intent = new Intent(context, CollectionReceiver.class);
                    intent.putExtra("time", oldEarliestTime);
                    intent.putExtra("type", type);

                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode(type), intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmManager.cancel(pendingIntent);
                } else {
                    setAlarm(context, newEarliestTime, type);
                }
            }
        }
    }

    public static void scheduleAlarm(Context context, long beginTime, int type) {
        setAlarm(context, beginTime, type);
    }

    private static void setAlarm(Context context, long beginTime, int type) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, CollectionReceiver.class);
        intent.putExtra("time", beginTime);
        intent.putExtra("type", type);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode(type), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The point in seconds is computed as the current time in seconds minus
        // TimeUtils.elapsedSince(beginTime); 600 seconds are taken off so the alarm fires ten
        // minutes earlier, and the result is multiplied by 1000 because AlarmManager takes
        // milliseconds, e.g. 5000 becomes 4,400,000.
        long serverCurrentTime = System.currentTimeMillis() / 1000 - TimeUtils.elapsedSince(beginTime);
        long rtc = (serverCurrentTime - 600) * 1000;
        alarmManager.set(AlarmManager.RTC_WAKEUP, rtc, pendingIntent);
    }

    /**
     * Any type other than 0, 1 or 2 gets code 0.
     */
    private static int requestCode(int type) {
        int code = 0;
        switch (type) {
            case 0:
                code = 10011;
                break;
            case 1:
                code = 10013;
                break;
            case 2:
                code = 10014;
                break;
        }
        return code;
    }
}
