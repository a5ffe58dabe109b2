/*
 * Cancel button handler of the upgrade dialog. It restarts the splash ad countdown that
 * SplashAdsUpgradeTask stopped before showing the dialog.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class UpgradeCancelListener implements DialogInterface.OnClickListener {

    final SplashAdsUpgradeTask parent;

    UpgradeCancelListener(SplashAdsUpgradeTask parent) {
        this.parent = parent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.startCountdown();
    }
}
