/*
 * Dialog button handler whose click does nothing. The button still closes the dialog through the
 * platform's default button behaviour.
 */
package com.valsaro.mizhe.module.cart.fragment;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class NoOpDialogListener
        implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }

    final CartFragment fragment;

    NoOpDialogListener(CartFragment f) {
        fragment = f;
        // Always false; only references Hack.class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
