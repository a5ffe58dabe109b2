/*
 * Retry handler for today's oversea empty view. Through the refresh listener that created it, it
 * starts a first-page load on the fragment and hides the empty view.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

final class OverseaTodayRetryListener implements View.OnClickListener {
    final OverseaTodayRefreshListener todayRefreshListener;

    OverseaTodayRetryListener(OverseaTodayRefreshListener overseaTodayRefreshListener) {
        todayRefreshListener = overseaTodayRefreshListener;
    }

    @Override
    public final void onClick(View v) {
        todayRefreshListener.todayFragment.loadFirstPage();
        todayRefreshListener.todayFragment.emptyView.hide();
    }
}
