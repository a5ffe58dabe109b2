/*
 * Negative-button handler for TradeDialogBuilder that does nothing. The AlertDialog closes itself
 * on the press, so cancelling leaves the trade and its busy flag untouched.
 */
package com.valsaro.mizhe.module.order.manager;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class DismissListener implements DialogInterface.OnClickListener {
    final TradeActionManager.TradeDialogBuilder dialog;

    DismissListener(TradeActionManager.TradeDialogBuilder tradeDialogBuilder) {
        this.dialog = tradeDialogBuilder;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
