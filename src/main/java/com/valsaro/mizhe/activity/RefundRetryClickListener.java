/*
 * Retry button on the after-sale record error view: it reloads the refund list and puts the empty
 * view into its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class RefundRetryClickListener implements View.OnClickListener {

    final RefundListCallback owner;

    RefundRetryClickListener(RefundListCallback callback) {
        this.owner = callback;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View v) {
        owner.activity.loadRefundList();
        owner.activity.emptyView.showLoading();
    }
}
