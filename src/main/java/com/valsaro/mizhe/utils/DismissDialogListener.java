/*
 * Dialog button listener whose onClick body is empty, so the click runs no action of its own.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
    DismissDialogListener()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
