package com.valsaro.mizhe.activity;

import android.os.CountDownTimer;

/** Ticks once a second to keep the brand shop's start/end label. */
final class BrandShopCountdownTimer extends CountDownTimer {
    final BrandShopDetailActivity activity;

    BrandShopCountdownTimer(BrandShopDetailActivity activity) {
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
