package com.valsaro.mizhe.views;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valsaro.mizhe.utils.TimeUtils;

/**
 * A countdown shown as HH:MM:SS (the home feed's limited-sale entry). CountdownRunnable ticks it
 * once a second until the end time and then hides it.
 */
public class CustomTimerView extends TextView {

    /** The end, on the SystemClock.elapsedRealtime() clock (milliseconds). */
    long endTime;

    private final Runnable ticker = new CountdownRunnable(this);

    public CustomTimerView(Context context) {
        super(context);
    }

    public CustomTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the end as a server timestamp in seconds. */
    public final void setEndTime(long endSeconds) {
        endTime = SystemClock.elapsedRealtime() + TimeUtils.timeUntil(endSeconds) * 1000L;
        removeCallbacks(ticker);
        post(ticker);
    }

    public final void start() {
        removeCallbacks(ticker);
        post(ticker);
    }

    public final void stop() {
        removeCallbacks(ticker);
    }

    final long getInterval() {
        return 1000L;
    }

    final void updateTime(long millisLeft) {
        long seconds = millisLeft / 1000L;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    final void onFinished() {
    }
}
