/*
 * Dialog button handler that sends the user to LoginActivity.
 */
package com.valsaro.mizhe.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginDialogListener implements DialogInterface.OnClickListener {

    final SplashAdsActivity activity;
    final Activity context;

    LoginDialogListener(SplashAdsActivity activity, Activity context) {
        this.activity = activity;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The intent is started from the stored context Activity, not from the SplashAdsActivity
        // field. The which index is ignored, so any button this listener is attached to leads to
        // login.
        context.startActivity(new Intent(context, LoginActivity.class));
    }

}
