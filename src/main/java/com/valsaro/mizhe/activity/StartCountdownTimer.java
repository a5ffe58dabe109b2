package com.valsaro.mizhe.activity;

import android.os.CountDownTimer;

import com.valsaro.mizhe.utils.ServerClock;

/**
 * Ticks the brand item's countdown to the sale start every second until the sale starts.
 */
final class StartCountdownTimer extends CountDownTimer {
    final BrandProductDetailActivity activity;

    StartCountdownTimer(BrandProductDetailActivity activity) {
        super(activity.startTimeMillis - ServerClock.getServerTime(0L) * 1000 + 1000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.updateStartCountdown(false);
    }

    @Override
    public void onFinish() {
        activity.updateStartCountdown(false);
    }
}
