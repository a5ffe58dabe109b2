/*
 * Schedules, cancels and checks one-shot broadcasts to AlarmReceiver. Each alarm is identified by
 * its Intent's data URI together with a request code. PendingIntents are matched on action, data,
 * component and request code, not on extras, so the same URI and code always refer to the same
 * alarm. setAlarm carries the notification in a Bundle under the extra "data". All three methods
 * use the application context from MizheApplication.
 */
package com.valsaro.mizhe.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.PushNotification;
import com.valsaro.mizhe.receiver.AlarmReceiver;

/**
 * Alarm管理类
 */
public final class AlarmUtils {

    /**
     * 设置定时发送提醒
     *
     * @param delay        延迟时间，单位毫秒
     */
    public static boolean setAlarm(int requestCode, String uri, PushNotification notification, long delay) {

        Bundle data = new Bundle();
        data.putParcelable("notification_data", notification);

        if (LogUtils.DEBUG) {
            // In debug builds the caller's delay is replaced, so the alarm fires about one second
            // later.
            delay = 1000;
        }

        Context context = MizheApplication.getApp();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setData(Uri.parse(uri));
        alarmIntent.putExtra("data", data);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent.
        // Rescheduling the same URI and code therefore carries the newest notification.
        PendingIntent sender = PendingIntent.getBroadcast(context,
                requestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP measures the trigger time against the wall clock and wakes the device when
        // the alarm fires.
        alarmMgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, sender);

        return true;
    }

    /**
     * 取消定时发送通知
     */
    public static boolean cancelAlarm(String uri) {
        Context context = MizheApplication.getApp();
        AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setData(Uri.parse(uri));

        // cancel this alarm whether the Intent extra data is same or not
        PendingIntent sender = PendingIntent.getBroadcast(context, 1, alarmIntent, PendingIntent.FLAG_NO_CREATE);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent. A null sender therefore
        // means no alarm with this URI and request code 1 is pending. The method returns true in
        // both cases.
        if (sender != null) {
            LogUtils.info("AlarmUtils", "cancel unpaid alarm");
            alarmMgr.cancel(sender);
        } else {
            LogUtils.info("AlarmUtils", "cancel failed no unpaid alarm");
        }
        return true;
    }

    /**
     * 是否存在通知提醒
     */
    public static boolean hasAlarm(int resCode, String uri) {
        MizheApplication context = MizheApplication.getApp();
        boolean hasAlarm = false;

        Intent alarmIntent = new Intent(context, AlarmReceiver.class);
        alarmIntent.setData(Uri.parse(uri));
        PendingIntent sender = PendingIntent.getBroadcast(context, resCode, alarmIntent, PendingIntent.FLAG_NO_CREATE);

        // The probe uses FLAG_NO_CREATE, so a non-null result means a PendingIntent with this URI
        // and code is still registered.
        if (sender != null) {
            hasAlarm = true;
        } else {
            hasAlarm = false;
        }
        return hasAlarm;
    }
}
