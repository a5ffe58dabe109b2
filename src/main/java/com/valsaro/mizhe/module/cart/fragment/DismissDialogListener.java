/*
 * Dialog button handler that only dismisses its dialog. ConfirmOrderCallback uses it for the
 * acknowledgement button and passes itself in, and this listener keeps that reference.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissDialogListener
        implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    final ConfirmOrderCallback confirmCallback;

    DismissDialogListener(ConfirmOrderCallback c) {
        confirmCallback = c;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
