/*
 * Dialog listener bound to an intent prepared by the caller: on any button it launches that intent
 * through ActivityNavigator.startActivityHold and then finishes the activity.
 */
package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.ActivityNavigator;

final class OpenIntentListener implements DialogInterface.OnClickListener {
    final PayActivity activity;
    final Intent intent;

    OpenIntentListener(PayActivity paramPayActivity, Intent paramIntent) {
        this.activity = paramPayActivity;
        this.intent = paramIntent;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // The launch comes before finish, so the new screen is started while this activity is
        // still alive.
        ActivityNavigator.startActivityHold(this.activity, this.intent);
        this.activity.finish();
    }
}
