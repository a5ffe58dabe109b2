/*
 * Dialog button handler that finishes the address editor with whatever result has already been
 * set.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final AddressItemActivity activity;

    FinishOnClickListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        activity.finish();
    }
}
