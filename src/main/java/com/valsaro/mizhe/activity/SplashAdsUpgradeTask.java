/*
 * Ad routing callback for the splash ads screen. If an update is needed, it pauses the countdown
 * and asks whether to upgrade. If login is needed, it shows the not-logged-in alert. When the ad
 * jump has happened, it finishes the activity.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.app.AlertDialog;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.utils.ads.AdsRouter;

final class SplashAdsUpgradeTask extends AdsRouter.ActivityAdsCallback {

    final SplashAdsActivity activity;

    SplashAdsUpgradeTask(SplashAdsActivity splashAds, Activity context) {
        super(context);
        activity = splashAds;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onUpdateRequired() {
        // The countdown is stopped before the dialog appears so the pager does not move on while
        // the user decides. Cancel restarts it through UpgradeCancelListener, while upgrade starts
        // an update check through UpgradeConfirmListener.
        activity.stopCountdown();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("米姑娘提醒");
        builder.setMessage("该功能需要升级后才能使用,是否升级?")
               .setNegativeButton("取消", new UpgradeCancelListener(this))
               .setPositiveButton("升级", new UpgradeConfirmListener(this))
               .show();
    }

    @Override
    public void onLoginRequired() {
        activity.showAlert(
                activity, activity.getString(R.string.unloginned_msg));
    }

    @Override
    public void onAdsJumped() {
        activity.finish();
    }

}
