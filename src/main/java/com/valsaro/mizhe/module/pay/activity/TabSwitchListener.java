package com.valsaro.mizhe.module.pay.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;

/**
 * Dialog button listener that passes the fixed tab value 2, set in the constructor, to its
 * activity's onPayFinished whichever button was pressed.
 */
final class TabSwitchListener implements DialogInterface.OnClickListener {
    final PayActivity activity;
    final int tab;

    TabSwitchListener(PayActivity paramPayActivity) {
        this.activity = paramPayActivity;
        this.tab = 2;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.onPayFinished(this.tab);
    }
}
