/*
 * Positive-button handler for the points exchange confirmation raised by SubmitPayClickListener:
 * it shows a loading dialog, starts a points-based trade, logs an analytics event and closes the
 * dialog.
 */
package com.valsaro.mizhe.module.pay.fragment;

import android.content.DialogInterface;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.module.pay.activity.PayActivity;
import com.valsaro.mizhe.module.pay.manager.TradeManager;

final class ConfirmExchangeDialogListener implements DialogInterface.OnClickListener {
    final SubmitPayClickListener parent;

    ConfirmExchangeDialogListener(SubmitPayClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PayActivity pactivity = parent.payFragment.payActivity;
        pactivity.showLoadingDialog(R.string.submit_trade, false);
        TradeManager tm = pactivity.tradeManager;
        // tradeInfo is set from the activity's pay data before createTradeByPoint runs, so the
        // trade uses the current order.
        tm.tradeInfo = pactivity.payData;
        tm.createTradeByPoint();
        parent.payFragment.analyse("KValueExchangePaymentOrder");
        dialog.dismiss();
    }
}
