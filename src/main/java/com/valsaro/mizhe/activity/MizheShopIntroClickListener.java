/*
 * Opens ShopIntroductionActivity for the shop being shown, passing the activity's mUid under the
 * "uid" extra.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;

/**
 * 店铺介绍
 */
final class MizheShopIntroClickListener implements View.OnClickListener {
    final MizheShopActivity activity;

    MizheShopIntroClickListener(MizheShopActivity shopActivity) {
        activity = shopActivity;
    }

    @Override
    public final void onClick(View view) {
        // The intent is built from the application context in mApp but launched from the activity.
        Intent intent = new Intent(activity.mApp, ShopIntroductionActivity.class);
        intent.putExtra("uid", activity.mUid);
        ActivityNavigator.startActivityHold(activity, intent);
    }
}
