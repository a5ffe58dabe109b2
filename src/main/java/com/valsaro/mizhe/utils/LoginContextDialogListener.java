/*
 * Dialog button listener that opens LoginActivity from a stored Context when clicked.
 */
package com.valsaro.mizhe.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.module.login.activity.LoginActivity;

final class LoginContextDialogListener implements DialogInterface.OnClickListener
{
    final Context context;
    LoginContextDialogListener(Context context)
    {
        super();
        this.context = context;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        Context ctx = context;
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context must be one that can start activities
        // in its own task, such as an Activity.
        Intent intent = new Intent(ctx, LoginActivity.class);
        ctx.startActivity(intent);
    }
}
