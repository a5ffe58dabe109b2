/*
 * Dialog button listener that opens LoginActivity from the stored activity whenever any button it
 * is attached to is clicked.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginActivityDialogListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    LoginActivityDialogListener(Activity activity)
    {
        super();
        this.activity = activity;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        Activity host = activity;
        // The intent is started from an Activity, so the login screen joins that activity's task
        // without extra intent flags.
        Intent intent = new Intent(host, LoginActivity.class);
        host.startActivity(intent);
    }
}
