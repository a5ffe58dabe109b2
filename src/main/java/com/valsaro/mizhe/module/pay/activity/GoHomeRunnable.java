/*
 * Runnable that opens HomeActivity from its PayActivity, marking the intent with from_pay true and
 * tab 4 and launching it through ActivityNavigator.startActivityHold.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.activity.HomeActivity;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class GoHomeRunnable implements Runnable {
    final PayActivity activity;

    GoHomeRunnable(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void run() {
        // Unlike OpenIntentListener, this does not finish the PayActivity after launching.
        Intent localIntent = new Intent(this.activity, HomeActivity.class);
        localIntent.putExtra("from_pay", true);
        localIntent.putExtra("tab", 4);
        ActivityNavigator.startActivityHold(this.activity, localIntent);
    }
}
