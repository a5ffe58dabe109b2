/*
 * Records which reason the user taps in the single-choice list built by TurnBackReasonCallback.
 * The index i matches a position in that list, and ReasonSelectListener reads it when the confirm
 * button is pressed.
 */
package com.valsaro.mizhe.module.order.manager;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

final class ReasonChoiceListener implements DialogInterface.OnClickListener {
    final TradeActionManager manager;

    ReasonChoiceListener(TradeActionManager tradeActionManager) {
        this.manager = tradeActionManager;
        // Never runs; only keeps a reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.manager.selectedIndex = i;
    }
}
