package com.valsaro.mizhe.adapter;

import android.view.View;

/**
 * Holds the adapter; its onClick has an empty body, so a click changes nothing.
 */
final class WithdrawClickListener implements View.OnClickListener {
    final WithdrawAdapter adapter;

    WithdrawClickListener(WithdrawAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}
