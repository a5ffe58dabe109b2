/*
 * Dismiss handler that removes managed dialog 1002 from the RegionSelector's activity. The next
 * showDialog(1002) rebuilds it through onCreateDialog rather than reusing the cached instance.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class RemoveDialog1002OnDismissListener implements DialogInterface.OnDismissListener {
    final AddressItemActivity.RegionSelector adapter;

    RemoveDialog1002OnDismissListener(AddressItemActivity.RegionSelector selector) {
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
