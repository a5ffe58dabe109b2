/*
 * Dialog button listener that stores an index and a tag when it is built, then passes them with
 * the fragment to ApplyWithdrawFragment.onDialogClick when the button is pressed.
 */
package com.valsaro.mizhe.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ApplyWithdrawDialogClickListener implements DialogInterface.OnClickListener
{
    final ApplyWithdrawFragment fragment;
    final int index;
    final String tag;

    ApplyWithdrawDialogClickListener(ApplyWithdrawFragment applywithdrawfragment, int i, String s)
    {
        fragment = applywithdrawfragment;
        index = i;
        tag = s;
        // Never runs; only keeps a reference to the hotfix Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // The button id passed in as i is ignored, so the stored index and tag alone decide the
        // outcome.
        ApplyWithdrawFragment.onDialogClick(fragment, index, tag);
    }
}
