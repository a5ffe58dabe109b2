/*
 * Drives the sale-end countdown of a brand item: each one-second tick and the final finish both
 * ask the activity to redraw it.
 */
package com.valsaro.mizhe.activity;

import android.os.CountDownTimer;

import com.valsaro.mizhe.utils.ServerClock;

/**
 * Ticks the brand item's sale countdown every second until the sale ends.
 */
final class SaleCountdownTimer extends CountDownTimer {
    final BrandProductDetailActivity activity;

    SaleCountdownTimer(BrandProductDetailActivity activity) {
        // Run length is the end time, less the server time in seconds times 1000, plus 1000 ms;
        // e.g. end 10,000,000 ms and server time 9,000 s give 1,001,000 ms.
        super(activity.endTimeMillis - ServerClock.getServerTime(0L) * 1000 + 1000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.updateSaleCountdown(false);
    }

    @Override
    public void onFinish() {
        activity.updateSaleCountdown(false);
    }
}
