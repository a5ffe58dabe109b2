/*
 * Dialog button handler that submits the address editor's form whatever button index it receives.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class AddressItemResetListener implements DialogInterface.OnClickListener {
    final AddressItemActivity activity;

    AddressItemResetListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.submit();
    }
}
