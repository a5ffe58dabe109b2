/*
 * Timer for the splash screen's minimum delay. It sets delayDone and calls go only if readyToGo is
 * already true.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;

final class SplashDelayRunnable implements Runnable {

    final SplashActivity activity;

    SplashDelayRunnable(SplashActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        activity.delayDone = true;
        if (activity.readyToGo) {
            activity.go();
        }
    }
}
