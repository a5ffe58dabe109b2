/*
 * Alarm target scheduled by StateChangeReceiver: turns the title, subtitle and time extras into a
 * CheckinModel and shows the check-in notification.
 */
package com.valsaro.mizhe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valsaro.mizhe.model.CheckinModel;
import com.valsaro.mizhe.utils.MizheUtils;

public class SignInReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String subtitle = intent.getStringExtra("subtitle");
        // StateChangeReceiver sets no "time" extra, so alarms from it arrive with time 0.
        int time = intent.getIntExtra("time", 0);
        CheckinModel model = new CheckinModel(0L, title, subtitle, time);
        MizheUtils.showCheckinNotification(context, model);
    }
}
