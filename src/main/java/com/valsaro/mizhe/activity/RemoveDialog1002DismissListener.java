/*
 * Dismiss handler that removes managed dialog 1002 from the activity behind the RegionSelector.
 * The next showDialog(1002) then builds the dialog again through onCreateDialog instead of reusing
 * a cached one.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RemoveDialog1002DismissListener implements DialogInterface.OnDismissListener {
    final AddressItemActivity.RegionSelector adapter;

    RemoveDialog1002DismissListener(AddressItemActivity.RegionSelector selector) {
        adapter = selector;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        adapter.addressActivity.removeDialog(1002);
    }
}
