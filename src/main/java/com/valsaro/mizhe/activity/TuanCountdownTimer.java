package com.valsaro.mizhe.activity;

import android.os.CountDownTimer;

/** Ticks once a second to keep the brand-tuan screen's countdown header. */
final class TuanCountdownTimer extends CountDownTimer {
    final BrandTuanActivity activity;

    TuanCountdownTimer(BrandTuanActivity activity) {
        super(Integer.MAX_VALUE, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.updateCountdown(false);
    }

    @Override
    public void onFinish() {
    }
}
