/*
 * Click handler for GenderDialogBuilder's items. It passes the clicked index to the builder's
 * listener, if one is set, and always dismisses the dialog, so any choice closes it.
 */
package com.valsaro.mizhe.utils;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class GenderClickListener implements DialogInterface.OnClickListener {

    final GenderDialogBuilder builder;

    GenderClickListener(GenderDialogBuilder builder) {
        this.builder = builder;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.builder.listener != null) {
            this.builder.listener.onSelect(which);
        }
        dialog.dismiss();
    }
}
