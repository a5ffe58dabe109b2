/*
 * Positive-button handler for the delete confirmation. It reaches AddressItemActivity through the
 * parent listener, disables the delete button, then calls deleteAddress.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteAddressClickListener parentListener;

    ConfirmDeleteListener(DeleteAddressClickListener listener) {
        parentListener = listener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int action) {
        // The button is disabled before the delete starts, so it cannot start another delete from
        // this screen meanwhile.
        parentListener.addressActivity.deleteButton.setEnabled(false);
        AddressItemActivity.deleteAddress(parentListener.addressActivity);
    }
}
