/*
 * One countdown tick: remaining time is baseTime minus SystemClock.elapsedRealtime, so baseTime is
 * a deadline on that clock; each tick updates the display and then either finishes or re-posts
 * tickRunnable after intervalMillis.
 */
package com.valsaro.mizhe.module.pintuan.view;

import android.os.SystemClock;
import android.view.View;

import com.valsaro.android.nuwa.Hack;

/**
 * 倒计时按固定间隔刷新的Runnable
 */
final class TimerTickRunnable implements Runnable {

    final CountingTimerView timerView;

    TimerTickRunnable(CountingTimerView timerView) {
        this.timerView = timerView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        long nowTime = SystemClock.elapsedRealtime();
        long time = timerView.baseTime - nowTime;
        CountingTimerView.updateTime(timerView, time);

        // Late ticks can give negative time, e.g. baseTime 1000 at now 1030 yields -30, which
        // updateTime still receives first.
        if (time <= 0) {
            if (timerView.displayMode == 1) {
                timerView.setVisibility(View.GONE);
            }
            timerView.cancelTick();
            if (timerView.listener != null) {
                timerView.listener.onFinish();
            }
        } else {
            timerView.postDelayed(timerView.tickRunnable, timerView.intervalMillis);
        }
    }
}
