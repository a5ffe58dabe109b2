/*
 * Dialog button listener that runs the supplied Runnable on click; a null Runnable makes the click
 * do nothing.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RunnableClickListener implements DialogInterface.OnClickListener
{
    final Runnable action;
    RunnableClickListener(Runnable runnable)
    {
        super();
        action = runnable;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        if (action != null)
            action.run();
    }
}
