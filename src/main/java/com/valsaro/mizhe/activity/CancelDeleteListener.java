/*
 * Negative-button handler for the delete-address confirmation built by DeleteAddressClickListener;
 * onClick does nothing, so the dialog just closes and the address stays.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAddressClickListener parentListener;

    CancelDeleteListener(DeleteAddressClickListener listener) {
        parentListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int action) {
    }
}
