/*
 * Dismiss handler that removes managed dialog 1003 from the RegionSelector's activity. The next
 * showDialog(1003) builds the dialog again through onCreateDialog rather than reusing a cached
 * one.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RemoveDialog1003DismissListener implements DialogInterface.OnDismissListener {
    final AddressItemActivity.RegionSelector adapter;

    RemoveDialog1003DismissListener(AddressItemActivity.RegionSelector selector) {
        adapter = selector;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        adapter.addressActivity.removeDialog(1003);
    }
}
