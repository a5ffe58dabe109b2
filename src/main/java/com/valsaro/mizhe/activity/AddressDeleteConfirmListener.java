/*
 * Positive action of the delete confirmation: it disables the delete button and then starts the
 * delete request through the editor's static deleteAddress.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressItemActivity activity;

    AddressDeleteConfirmListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.deleteButton.setEnabled(false);
        AddressItemActivity.deleteAddress(activity);
    }
}
