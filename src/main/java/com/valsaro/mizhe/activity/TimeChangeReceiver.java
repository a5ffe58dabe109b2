/*
 * Home-screen broadcast receiver that starts a background time sync when the system clock is set.
 * It also syncs on a connectivity change, but only while the time is not yet synced and a network
 * is connected.
 */
package com.valsaro.mizhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.TimeUtils;

final class TimeChangeReceiver extends BroadcastReceiver {
    final HomeActivity activity;

    TimeChangeReceiver(HomeActivity homeActivity) {
        this.activity = homeActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A manual clock change always triggers a resync, even after an earlier successful sync.
        if (TextUtils.equals("android.intent.action.TIME_SET", action)) {
            TimeUtils.syncInBackground();
        } else if (TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", action) && !TimeUtils.isSynced() && NetworkUtils.isNetworkConnected(this.activity)) {
            TimeUtils.syncInBackground();
        }
    }
}
