/*
 * Dialog button listener that starts a caller-built intent from the stored activity through
 * ActivityNavigator.startActivityWithSlide, whichever button index was clicked.
 */
package com.valsaro.mizhe.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.valsaro.android.nuwa.Hack;

final class OpenIntentClickListener implements DialogInterface.OnClickListener
{
    final Activity activity;
    final Intent intent;
    OpenIntentClickListener(Activity activity, Intent intent)
    {
        super();
        this.activity = activity;
        this.intent = intent;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // The same intent object is reused unchanged on each click.
        ActivityNavigator.startActivityWithSlide(activity, intent);
    }
}
