/*
 * Pins the text of the TimeUtils duration formatters for fixed second counts, and checks that each
 * older-named method gives the same text as its newer counterpart.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertEquals;

import com.valsaro.mizhe.utils.TimeUtils;

import org.junit.Test;

/**
 * Countdowns and durations as the lists and detail pages show them (seconds in).
 */
public class TimeFormatTest {

    @Test
    public void countdownsSplitDaysHoursMinutesSeconds() {
        // 90061 s is one day of 86400 s plus 3661 s, that is 1 h 1 min 1 s. Below a day the day
        // part is left out, but hours and minutes keep two digits.
        assertEquals("1天01时01分01秒", TimeUtils.formatToDhms(90061));
        assertEquals("00时00分59秒", TimeUtils.formatToDhms(59));
        assertEquals("1天01:01:01", TimeUtils.formatToClock(90061));
        assertEquals("02:00:00", TimeUtils.formatToClock(7200));
        // A negative input is formatted by its magnitude.
        assertEquals("1天 01:01:01", TimeUtils.formatElapsedClock(-90061));
        // These two formats keep 90000 s as 25 hours instead of splitting off a day.
        assertEquals("25,00,00", TimeUtils.formatToHmsComma(90000));
        assertEquals("25时00分", TimeUtils.formatToHourMinute(90000));
    }

    @Test
    public void roughDurationsUseTheLargestWholeUnit() {
        // 172805 s holds 2 whole days. Exactly 86400 s stays in hours and 60 s in seconds, and
        // -301 s counts as 5 minutes.
        assertEquals("2天", TimeUtils.formatRoughDuration(2 * 86400 + 5));
        assertEquals("24小时", TimeUtils.formatRoughDuration(86400));
        assertEquals("5分钟", TimeUtils.formatRoughDuration(-301));
        assertEquals("60秒", TimeUtils.formatRoughDuration(60));
        // 172799 s is one second short of two days, so the whole-day count truncates to 1.
        assertEquals(1, TimeUtils.daysBetween(-172799));
    }

    @Test
    public void olderNamesGiveTheSameText() {
        assertEquals(TimeUtils.formatToDhms(3725), TimeUtils.formatDhms(3725));
        assertEquals(TimeUtils.formatRoughDuration(4000), TimeUtils.formatDuration(4000));
        assertEquals(TimeUtils.formatElapsedClock(3725), TimeUtils.formatCountdown(3725));
    }
}
