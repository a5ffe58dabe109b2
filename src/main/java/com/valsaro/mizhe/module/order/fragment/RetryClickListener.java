/*
 * Retry button handler for the network-error empty view: it asks for the first trade page again
 * and puts the empty view back into its loading state.
 */
package com.valsaro.mizhe.module.order.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

    final TradeListCallback callback;

    RetryClickListener(TradeListCallback tradeListCallback) {
        callback = tradeListCallback;
    }

    @Override
    public final void onClick(View v) {
        callback.fragment.requestFirstPage();
        callback.fragment.emptyView.showLoading();
    }
}
