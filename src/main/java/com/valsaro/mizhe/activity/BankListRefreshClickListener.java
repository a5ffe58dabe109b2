/*
 * Retry button on the first (debit) page: it reloads all bank types but shows loading only on the
 * first page's empty view, since the second page has its own button.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BankListRefreshClickListener implements View.OnClickListener {

    final BankListCallback owner;

    BankListRefreshClickListener(BankListCallback callback) {
        this.owner = callback;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadBankTypes();
        owner.activity.firstPageEmptyView.showLoading();
    }
}
