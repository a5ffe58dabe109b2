/*
 * Retry handler for the big-brand network-error view: it reloads the first page and shows the
 * loading state.
 */
package com.valsaro.mizhe.module.limittuan.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final BigBrandDataCallback callback;

    RetryClickListener(BigBrandDataCallback c) {
        super();
        callback = c;
    }

    @Override
    public final void onClick(View v) {
        callback.fragment.loadFirstPage();
        callback.fragment.emptyView.showLoading();
    }
}
