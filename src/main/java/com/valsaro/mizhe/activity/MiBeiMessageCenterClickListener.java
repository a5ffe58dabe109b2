/*
 * Opens MessageActivity on a tap, building the intent from the application held in activity.mApp
 * and starting it through ActivityNavigator from the message center.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;

final class MiBeiMessageCenterClickListener implements View.OnClickListener {
    final MiBeiMessageCenterActivity activity;

    MiBeiMessageCenterClickListener(MiBeiMessageCenterActivity miBeiMessageCenterActivity) {
        activity = miBeiMessageCenterActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.mApp, MessageActivity.class);
        ActivityNavigator.startActivityHold(activity, intent);
    }
}
