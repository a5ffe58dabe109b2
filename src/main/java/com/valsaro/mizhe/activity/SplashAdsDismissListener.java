/*
 * Dialog button handler for the splash ads screen that calls startCountdown when pressed, whatever
 * button index arrives.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class SplashAdsDismissListener implements DialogInterface.OnClickListener {

    final SplashAdsActivity activity;

    SplashAdsDismissListener(SplashAdsActivity activity) {
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startCountdown();
    }
}
