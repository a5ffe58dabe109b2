/*
 * Retry button for DailySalesFragment's network error: it asks the fragment for page 1 again and
 * puts the empty view back into its loading state until the reply replaces it.
 */
package com.valsaro.mizhe.module.hometab.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class DailySalesRetryListener implements View.OnClickListener {
    final DailySalesDataCallback callback;

    DailySalesRetryListener(DailySalesDataCallback paramDailySalesDataCallback) {
        callback = paramDailySalesDataCallback;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View paramView) {
        callback.fragment.loadFirstPage();
        callback.fragment.emptyView.showLoading();
    }
}
