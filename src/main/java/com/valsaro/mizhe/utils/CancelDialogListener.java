/*
 * Dialog button listener with an empty onClick, so the button triggers no action of its own.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
    CancelDialogListener()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
    }
}
