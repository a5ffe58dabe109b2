/*
 * Click handler that leaves the upgrade screen for HomeActivity and passes the home tab position
 * from Consts.tabPositions as the "tab" extra.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;
import com.valsaro.mizhe.utils.Consts;

final class UpgradeVipHomeClickListener implements View.OnClickListener {

    final UpgradeVipActivity activity;

    UpgradeVipHomeClickListener(UpgradeVipActivity upgradeVipActivity) {
        activity = upgradeVipActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // setFlags replaces any earlier flags. CLEAR_TOP brings an existing HomeActivity in the
        // task to the front and removes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("tab", Consts.tabPositions.get("home"));
        ActivityNavigator.startActivityHold(activity, intent);
    }

}
