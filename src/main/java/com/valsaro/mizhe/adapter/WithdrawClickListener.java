package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Withdraw;

/**
 * A tap on a record's state: cancels the withdrawal when the server allows it ("cancel_enable" 1).
 */
final class WithdrawClickListener implements View.OnClickListener {
    final WithdrawAdapter adapter;

    WithdrawClickListener(WithdrawAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        Withdraw withdraw = (Withdraw) v.getTag();
        if ("1".equals(withdraw.cancelEnable)) {
            adapter.fragment.cancelWithdrawal(withdraw.wid);
        }
    }
}
