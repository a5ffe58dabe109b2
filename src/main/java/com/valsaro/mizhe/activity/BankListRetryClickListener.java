/*
 * Retry button on the second (credit) page: it reloads all bank types but shows loading only on
 * the second page's empty view; the first page has its own button.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BankListRetryClickListener implements View.OnClickListener {

    final BankListCallback owner;

    BankListRetryClickListener(BankListCallback callback) {
        this.owner = callback;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadBankTypes();
        owner.activity.secondPageEmptyView.showLoading();
    }
}
