/*
 * Handles a choice in the quantity picker dialog that NumPickerListener opens: the tapped entry is
 * parsed back to a number, sent to the fragment as the new product quantity, and the dialog is
 * closed.
 */
package com.valsaro.mizhe.module.cart.adapter;

import android.content.DialogInterface;

final class NumChoiceListener implements DialogInterface.OnClickListener {

    final NumPickerListener parent;
    final String[] choices;

    NumChoiceListener(NumPickerListener parent, String[] choices) {
        this.parent = parent;
        this.choices = choices;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // choices is the same array shown in the dialog, so which always indexes a valid entry.
        int newNum = Integer.valueOf(choices[which]);
        parent.adapter.cartFragment
                .updateProductNum(parent.product, newNum);
        dialog.dismiss();
    }

}
