/*
 * Receives the invite details requested by UpgradeVipActivity. It stores invite_sum as the
 * activity's currentLevel and then starts the upgrade step; on an error the activity handles the
 * exception and closes.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.InviteDetail;

final class UpgradeVipInviteCallback implements RequestListener {

    final UpgradeVipActivity activity;

    UpgradeVipInviteCallback(UpgradeVipActivity upgradeVipActivity) {
        activity = upgradeVipActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onSuccess(Object data) {
        InviteDetail inviteDetail = (InviteDetail) data;
        // UpgradeVipResultCallback later treats currentLevel as the user's current friend count
        // and compares it with the required one.
        activity.currentLevel = inviteDetail.invite_sum;
        UpgradeVipActivity.startUpgrade(activity);
    }

    @Override
    public final void onComplete() {

    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.finish();
    }

}
