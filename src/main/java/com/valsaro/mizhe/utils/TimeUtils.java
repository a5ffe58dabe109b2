/*
 * Keeps a seconds offset between server and device clocks and formats time values for display.
 * syncTime fetches a server timestamp with a blocking StringRequest and posts a TimeStampTask to
 * the main looper; applyServerTime stores server minus local seconds in serverOffset. serverTime,
 * serverTimeMillis, elapsedSince, formatSmartTime, nextDayStart and formatClockHour add that
 * offset to the device clock. Several formatters split a second count into days, hours, minutes
 * and seconds by integer division; some pin the zone to GMT+8 while others use the device default.
 * The methods at the end forward to these under other names.
 */
package com.valsaro.mizhe.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.TimeStamp;
import com.valsaro.mizhe.model.net.request.StringRequest;
import com.valsaro.mizhe.net.ApiError;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class TimeUtils {

    /** 服务器时间与本机时间差, 默认值为0 */
    static long serverOffset = 0;
    /** 同步时间状态，-1:空闲;0:同步中;1:已校准 */
    static int syncState = -1;

    /**
     * 根据服务器时间(秒)校准时间差
     */
    static void applyServerTime(long serverSeconds) {
        // The offset is whole seconds with local milliseconds truncated: server 1000 with local
        // 990500 ms gives 1000 - 990 = 10.
        syncState = 1;
        serverOffset = serverSeconds - System.currentTimeMillis() / 1000L;
    }

    /**
     * 是否已经同步过时间
     */
    public static boolean isSynced() {
        return syncState != -1;
    }

    /**
     * 同步时间
     * @throws IOException
     * @throws ApiError
     */
    public static void syncTime() throws IOException, ApiError {
        // Resetting the offset first means serverTime reports the plain device clock while a sync
        // is running. request.execute returns the response directly, so this call blocks on the
        // network.
        serverOffset = 0;
        syncState = 0;
        try {
            StringRequest request = new StringRequest(Consts.getTimestampUrl());
            String result = request.execute();
            LogUtils.d("ray", "Time fix:" + result);
            try {
                TimeStamp mTimeStamp = JsonUtils.fromJson3(result, TimeStamp.class);
                // A zero timestamp counts as no result. A valid one is handled later on the main
                // thread through the posted task, not before syncTime returns.
                if (mTimeStamp != null && mTimeStamp.mTimeStamp != 0) {
                    new Handler(Looper.getMainLooper()).post(new TimeStampTask(mTimeStamp));
                }
            } catch (Exception e) {
                LogUtils.e("ray", "Time Fix failed:message=" + result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block resets the state to -1 on every path, success included.
            syncState = -1;
        }
    }

    public static void syncInBackground() {
        new TimeSyncThread().start();
    }

    /**
     * 当前服务器时间
     * 
     * @return seconds(s)
     */
    public static long serverTime() {
        long time = System.currentTimeMillis() / 1000 + serverOffset;
        return time;
    }

    /**
     * 当前服务器时间毫秒
     * 
     * @return milliseconds(ms)
     */
    public static long serverTimeMillis() {
        // serverOffset is stored in seconds, so it is scaled by 1000 before being added to
        // milliseconds.
        return System.currentTimeMillis() + serverOffset * 1000;
    }

    /**
     * 同步了服务器时间后，过去多长时间 过去多久
     * 
     * @param time seconds(s)
     * @return seconds(s)
     */
    public static long elapsedSince(long time) {
        long now = System.currentTimeMillis() / 1000 + serverOffset;
        // When the dev_time_uncheck preference is true, the server offset is ignored and the raw
        // device clock is used. A positive result means time is in the past: now 1000 with offset
        // 10 and time 900 gives 110.
        boolean dev_time_uncheck = PreferenceUtils.getBoolean2(MizheApplication.getApp(), "dev_time_uncheck", false);
        if (dev_time_uncheck) {
            long nowSystemMills = System.currentTimeMillis() / 1000;
            return nowSystemMills - time;
        } else {
            return now - time;
        }
    }

    /**
     * 同步了服务器时间后，离某个时间还剩下多长时间 相距
     * 
     * @param timestamp seconds(s)
     * @return seconds(s)
     */
    public static long timeUntil(long timestamp) {
        // Negated, so a positive result means the timestamp is still ahead: target 1100 with a
        // corrected now of 1010 gives 90.
        return -elapsedSince(timestamp);
    }

    /**
     * 粗略显示时长, 负值取绝对值 例如: 3天、5小时、10分钟、20秒
     */
    public static String formatRoughDuration(long seconds) {
        // The comparisons are strict and the division truncates: exactly 86400 shows "24小时",
        // exactly 60 shows "60秒", 7199 shows "1小时", and 90000 shows "1天".
        if (seconds < 0) {
            seconds = 0 - seconds;
        }
        if (seconds > 86400) {
            return seconds / 86400 + "天";
        } else if (seconds > 3600) {
            return seconds / 3600 + "小时";
        } else if (seconds > 60) {
            return seconds / 60 + "分钟";
        } else {
            return seconds + "秒";
        }
    }

    /**
     * 显示几天几时几分几秒形式的时间差 例如: 3天00时50分10秒
     */
    public static String formatToDhms(long time) {
        long hour = 0, min = 0, remainder = 0;
        // Example: 266410 gives 3 days with 7210 left, that is 2 hours, 0 minutes and 10 seconds,
        // so the result is "3天02时00分10秒"; with zero days the day part is omitted.
        long days = time / 86400;
        remainder = time - days * 24 * 3600;
        hour = remainder / 3600;
        remainder -= hour * 3600;
        min = remainder / 60;
        remainder -= min * 60;

        StringBuilder sb = new StringBuilder();
        if (days != 0) {
            sb.append(days);
            sb.append("天");
        }
        sb.append(String.format("%02d", hour));
        sb.append("时");
        sb.append(String.format("%02d", min));
        sb.append("分");
        sb.append(String.format("%02d", remainder));
        sb.append("秒");
        return sb.toString();
    }

    /**
     * 格式化成 00:00:00 形式
     * 如果大于等于24小时使用天来计算 n天00:50:10
     */
    public static String formatToClock(long time) {
        long hour = 0, min = 0, remainder = 0;
        // 3661 gives "01:01:01" and 90061 gives "1天01:01:01".
        long days = time / 86400;
        remainder = time - days * 24 * 3600;
        hour = remainder / 3600;
        remainder -= hour * 3600;
        min = remainder / 60;
        remainder -= min * 60;

        StringBuilder sb = new StringBuilder();
        if (days != 0) {
            sb.append(days);
            sb.append("天");
        }
        sb.append(String.format("%02d", hour));
        sb.append(":");
        sb.append(String.format("%02d", min));
        sb.append(":");
        sb.append(String.format("%02d", remainder));
        return sb.toString();
    }

    /**
     * 格式化成 00时00分 形式，只保留小时和分钟
     * 例如 20秒 变成 00时00分
     */
    public static String formatToHourMinute(long time) {
        // Hours are not wrapped at 24, so 90000 gives "25时00分".
        long hour = time / 3600;
        long min = (time - hour * 3600) / 60;
        return String.format("%02d", hour) + "时" + String.format("%02d", min) + "分";
    }

    /**
     * 格式到分钟，02-07 12:34
     */
    public static String formatMonthDayTime(long timeStamp) {
        // The input is in seconds and is formatted in the device's default time zone, unlike
        // formatTime, which pins GMT+8.
        Date date = new Date(timeStamp * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(date);
    }

    /**
     * 时间戳，格式化成特定格式 
     * @param format
     * @param seconds Timestamp
     */
    public static String formatTime(String format, long seconds) {
        // The input is in seconds; the pattern comes from the caller and the zone is fixed to
        // GMT+8.
        Date date = new Date(seconds * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(date);
    }

    /**
     * 格式化成 00,00,00 形式
     * 
     * @param seconds to parse
     */
    public static String formatToHmsComma(long seconds) {
        if (seconds < 0) {
            seconds = Math.abs(seconds);
        }
        long hour = 0, min = 0, remainder = 0;
        // There is no day split: 90061 gives "25,01,01", and negative input is formatted by its
        // absolute value.
        hour = seconds / 3600;
        remainder = seconds - hour * 3600;
        min = remainder / 60;
        remainder -= min * 60;

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hour));
        sb.append(",");
        sb.append(String.format("%02d", min));
        sb.append(",");
        sb.append(String.format("%02d", remainder));
        return sb.toString();
    }

    /**
     * 格式化成 02:11:05 形式
     * 如果大于一天使用天来替代.
     * 
     * @param seconds Timestamp to parse
     */
    public static String formatElapsedClock(long seconds) {
        if (seconds < 0) {
            seconds = -seconds;
        }
        long hour = 0, min = 0, remainder = 0;
        // 90061 gives "1天 01:01:01", with a space after 天, unlike formatToClock.
        long days = seconds / 86400;
        remainder = seconds - days * 24 * 3600;
        hour = remainder / 3600;
        remainder -= hour * 3600;
        min = remainder / 60;
        remainder -= min * 60;

        StringBuilder sb = new StringBuilder();

        if (days != 0) {
            sb.append(days);
            sb.append("天 ");
        }

        sb.append(String.format("%02d", hour));
        sb.append(":");
        sb.append(String.format("%02d", min));
        sb.append(":");
        sb.append(String.format("%02d", remainder));
        return sb.toString();
    }


    public static String formatDateTime(long millis) {
        // The input is in milliseconds, not seconds; DateFormat.format accepts the boxed long as a
        // Number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(millis);
    }

    /**
     * app 时间格式显示规则 
     */
    public static String formatSmartTime(long seconds) {
        // The input is in seconds. Both Calendars use the device zone, and "today" comes from the
        // server-corrected clock; the YEAR check keeps the same day number in another year from
        // matching.
        Calendar orignCal = Calendar.getInstance();
        orignCal.setTimeInMillis(seconds * 1000);
        long now = System.currentTimeMillis() / 1000 + serverOffset;
        Calendar nowCal = Calendar.getInstance();
        nowCal.setTimeInMillis(now * 1000);

        String time = null;
        Date date = new Date(seconds * 1000);
        SimpleDateFormat sdf;
        if (orignCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)
                && orignCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            sdf = new SimpleDateFormat("HH:mm");
            time = sdf.format(date);
        } else {
            // Adding one day also rolls Dec 31 over to Jan 1 of the next year, which the YEAR
            // comparison then matches.
            nowCal.add(Calendar.DAY_OF_MONTH, 1);
            if (orignCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR)
                    && orignCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                // 明天获取时间
                sdf = new SimpleDateFormat("明日HH:mm");
                time = sdf.format(date);
            }else{
                // Only this fallback pins GMT+8; the HH:mm and 明日 branches format in the device
                // zone.
                sdf = new SimpleDateFormat("MM-dd HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                time = sdf.format(date);
            }
        }
        return time;
    }

    /**
     * 与当前时间同一天时，返回XX小时前，
     * 小于1小时，返回分钟
     * 否则返回2014-01-02
     * @param  timestamp  Timestamp
     */
    public static String formatRelativeDate(long timestamp) {
        // The timestamp is in milliseconds here. On the same GMT+8 date, 90 minutes earlier gives
        // "1小时前" and 20 seconds earlier gives 0 minutes, raised to "1分钟前"; any other date returns
        // yyyy-MM-dd.
        SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
        df1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar currentTime = Calendar.getInstance();
        String currentDateString1 = df1.format(currentTime.getTime());
        String timeDateString = df1.format(timestamp);
        if (currentDateString1.equals(timeDateString)) {
            int hours = (int) ((currentTime.getTimeInMillis() - timestamp) / (1000 * 60 * 60));
            if (hours == 0) {
                long minute = (currentTime.getTimeInMillis() - timestamp) / (1000 * 60);
                minute = Math.max(minute, 1);
                return minute + "分钟前";
            } else {
                return hours + "小时前";
            }
        } else {
            return df1.format(timestamp);
        }
    }

    /**
     * 与当前时间格式化到分钟后相同时，返回XX小时前或XX分钟前，
     * 否则返回 MM-dd HH:mm 形式
     * @param timestamp Timestamp
     */
    public static String formatRelativeTime(long timestamp) {
        // The strings are equal only within the same formatted minute, so 20 seconds earlier gives
        // "1分钟前", while 2 minutes earlier formats differently and returns MM-dd HH:mm.
        SimpleDateFormat df1 = new SimpleDateFormat("MM-dd HH:mm");
        df1.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        Calendar currentTime = Calendar.getInstance();
        String currentDateString1 = df1.format(currentTime.getTime());
        String timeDateString = df1.format(timestamp);
        if (currentDateString1.equals(timeDateString)) {
            int hours = (int) ((currentTime.getTimeInMillis() - timestamp) / (1000 * 60 * 60));
            if (hours == 0) {
                long minute = (currentTime.getTimeInMillis() - timestamp) / (1000 * 60);
                minute = Math.max(minute, 1);
                return minute + "分钟前";
            } else {
                return hours + "小时前";
            }
        } else {
            return df1.format(timestamp);
        }
    }

    /**
     * 格式化成 yyyy-MM-dd HH:mm 形式, 比如2013-02-07 12:34
     * 
     * @param timestamp Timestamp
     */
    public static String formatMinuteTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The input is in milliseconds; the zone is GMT+8.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return sdf.format(timestamp);
    }

    /**
     * 返回时间中几时，例如2014-07-08 11:30:10 返回11
     */
    public static int extractHour(long time) {
        // The input is in seconds. Characters 11 to 12 of "yyyy-MM-dd HH:mm:ss" are the hour, so
        // "2014-07-08 11:30:10" yields 11.
        Date date = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String mString = sdf.format(date);
        int hour = -1;
        if (mString != null) {
            hour = Integer.valueOf(mString.substring(11, 13));
        }
        return hour;
    }

    public static int daysBetween(long seconds) {
        // The sign is dropped and partial days are truncated: 90000 and -90000 both give 1.
        if (seconds < 0) {
            seconds = -seconds;
        }
        long days = seconds / 86400;
        return (int) days;
    }

    public static String formatClockHour(long time) {
        Calendar start = Calendar.getInstance();
        // serverOffset is added to the input seconds before conversion in the device zone; a full
        // hour gives "9点", and 9:30 gives "9点30分".
        start.setTimeInMillis((serverOffset + time) * 1000);
        int hour = start.get(Calendar.HOUR_OF_DAY);
        int min = start.get(Calendar.MINUTE);
        if (min == 0) {
            return hour + "点";
        } else {
            return hour + "点" + min + "分";
        }

    }

    /**
     * 获取当年最后一天的时间戳
     */
    public static long endOfYearMillis() {
        // In the device zone, the year is advanced by one and day-of-year 0 is set; the lenient
        // Calendar rolls that back to the last day of the current year. Hour, minute and second
        // are cleared, while the milliseconds are kept from now.
        Calendar now = Calendar.getInstance();
        now.add(Calendar.YEAR, 1);
        now.set(Calendar.DAY_OF_YEAR, 0);
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);

        return now.getTimeInMillis();
    }

    public static long nextDayStart() {
        // Shifts into GMT+8 by adding 28800, adds a day, floors to a day boundary and shifts back.
        // For serverTime 0, 115200 floors to 86400, giving 57600, which is midnight of the next
        // GMT+8 day.
        long now = serverTime() + 86400 + 28800;
        return (now / 86400) * 86400 - 28800;
    }

    // 格式化成 00:00:00 形式，负值取绝对值
    public static String formatHmsColon(long time) {
        // There is no day split, and negative input is formatted by its absolute value: -3661
        // gives "01:01:01".
        if (time < 0) {
            time = Math.abs(time);
        }
        long hour = 0, min = 0, remainder = 0;
        hour = time / 3600;
        remainder = time - hour * 3600;
        min = remainder / 60;
        remainder -= min * 60;

        StringBuilder sb = new StringBuilder();
        sb.append(String.format("%02d", hour));
        sb.append(":");
        sb.append(String.format("%02d", min));
        sb.append(":");
        sb.append(String.format("%02d", remainder));
        return sb.toString();
    }

    /**
     * 判断是不是同一天
     */
    public static boolean isSameDay(long time1, long time2) {
        // Both inputs are in seconds and are compared in the device zone; MONTH is zero-based, but
        // it is zero-based on both sides, so the comparison holds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time1 * 1000);
        String s1 = new StringBuilder().append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH)).append('-')
                .append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time2 * 1000);
        String s2 = new StringBuilder().append(calendar.get(Calendar.YEAR)).append('-').append(calendar.get(Calendar.MONTH)).append('-')
                .append(calendar.get(Calendar.DAY_OF_MONTH)).toString();
        return s1.equals(s2);
    }

    /**
     * 比较两个时间（time1, time2代表的10位数的UNIX时间差），
     * 判断是否为相隔一日
     *
     */
    public static boolean isYesterday(long time1, long time2) {
        // Both inputs are in seconds. The result is true when time1's GMT+8 date equals the date
        // 24 hours before time2, so any time on 07-07 paired with any time on 07-08 returns true.
        SimpleDateFormat dateFormatYMD = new SimpleDateFormat("yyyy-MM-dd");
        dateFormatYMD.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return TextUtils.equals(dateFormatYMD.format(time1 * 1000), dateFormatYMD.format(time2 * 1000 - 86400000));
    }

    /**
     * 判断是不是同一年
     */
    public static boolean isSameYear(long time1, long time2) {
        // Both inputs are in seconds; the years are read in the device zone.
        Calendar time1Calendar = Calendar.getInstance();
        time1Calendar.setTimeInMillis(time1 * 1000);
        Calendar time2Calendar = Calendar.getInstance();
        time2Calendar.setTimeInMillis(time2 * 1000);
        return time1Calendar.get(Calendar.YEAR) == time2Calendar.get(Calendar.YEAR);
    }
    /**
     * Each method from here through compareWithNow forwards unchanged to elapsedSince, whatever
     * its name, so a positive result means the time has passed.
     */
    public static long secondsSince(long time) {
        return elapsedSince(time);
    }

    public static long getTimeSince(long time) {
        return elapsedSince(time);
    }

    public static long timeFromNow(long time) {
        return elapsedSince(time);
    }

    public static long getRemainingTime(long time) {
        return elapsedSince(time);
    }

    public static long currentTime(long time) {
        return elapsedSince(time);
    }

    public static long getTime(long time) {
        return elapsedSince(time);
    }

    public static long getTimestamp(long time) {
        return elapsedSince(time);
    }

    public static long getElapsedSeconds(long time) {
        return elapsedSince(time);
    }

    public static long getCurrentTime(long time) {
        return elapsedSince(time);
    }

    public static long getServerTime(long time) {
        return elapsedSince(time);
    }

    public static long compareWithNow(long time) {
        return elapsedSince(time);
    }

    /**
     * These three forward to timeUntil, so a positive result means the timestamp is still ahead.
     */
    public static long getTimeLeft(long timestamp) {
        return timeUntil(timestamp);
    }

    public static long getRemainingSeconds(long timestamp) {
        return timeUntil(timestamp);
    }

    public static long parseTime(long timestamp) {
        return timeUntil(timestamp);
    }

    /**
     * The formatting, day-count and clock methods from here through formatRemainTime forward
     * unchanged to the methods they call.
     */
    public static String formatDhms(long time) {
        return formatToDhms(time);
    }

    public static String formatClock(long time) {
        return formatToClock(time);
    }

    public static String formatCountdown(long time) {
        return formatElapsedClock(time);
    }

    public static String formatHourMinute(long time) {
        return formatToHourMinute(time);
    }

    public static String formatHmsComma(long time) {
        return formatToHmsComma(time);
    }

    public static String formatDuration(long time) {
        return formatRoughDuration(time);
    }

    public static String formatBeginTime(long time) {
        return formatSmartTime(time);
    }

    public static String formatStartTime(long time) {
        return formatSmartTime(time);
    }

    public static String formatDate(long time) {
        return formatDateTime(time);
    }

    public static String formatDateDay(long time) {
        return formatMinuteTime(time);
    }

    public static int toDays(long seconds) {
        return daysBetween(seconds);
    }

    public static int daysUntil(long seconds) {
        return daysBetween(seconds);
    }

    public static long getTomorrowStartTime() {
        return nextDayStart();
    }

    public static long getCurrentTimeMillis() {
        return serverTimeMillis();
    }
    public static String formatRemainTime(long seconds) {
        return formatRoughDuration(seconds);
    }

    /** True when time (seconds) is on the day after tomorrow or later (GMT+8 days). */
    public static boolean isLaterThanTomorrow(long time, long now) {
        // (now + 28800) / 86400 is the current GMT+8 day index; adding 2 and shifting back gives
        // the start of the day after tomorrow. For now 0 that is 144000, and any time at or after
        // it returns true.
        long dayAfterTomorrow = ((now + 28800) / 86400 + 2) * 86400 - 28800;
        return time >= dayAfterTomorrow;
    }
}
