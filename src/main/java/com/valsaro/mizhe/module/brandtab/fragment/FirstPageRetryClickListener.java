/*
 * Retry button shown by FirstPageListener.onError. A tap asks the home fragment for page 1 again
 * and switches its empty view back to loading.
 */
package com.valsaro.mizhe.module.brandtab.fragment;

import android.view.View;

final class FirstPageRetryClickListener implements View.OnClickListener {
    final FirstPageListener listener;

    FirstPageRetryClickListener(final FirstPageListener listenerPara) {
        listener = listenerPara;
    }

    @Override
    public final void onClick(final View v) {
        listener.fragment.loadFirstPage();
        listener.fragment.emptyView.showLoading();

    }
}
