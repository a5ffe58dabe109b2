/*
 * Skips the splash wait: it clears delayDone and calls go at once, without the readyToGo check
 * that SplashDelayRunnable makes.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;

final class SplashSkipRunnable implements Runnable {

    final SplashActivity activity;

    SplashSkipRunnable(SplashActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        activity.delayDone = false;
        activity.go();
    }
}
