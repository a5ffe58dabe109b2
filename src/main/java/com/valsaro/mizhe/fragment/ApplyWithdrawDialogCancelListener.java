/*
 * Button listener for an apply-withdraw dialog whose click is ignored: onClick is empty, so
 * pressing the button does nothing beyond what the dialog itself does on a button press.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ApplyWithdrawDialogCancelListener  implements DialogInterface.OnClickListener
{
    final ApplyWithdrawFragment fragment;

    ApplyWithdrawDialogCancelListener(ApplyWithdrawFragment applywithdrawfragment)
    {
        fragment = applywithdrawfragment;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {

    }
}
