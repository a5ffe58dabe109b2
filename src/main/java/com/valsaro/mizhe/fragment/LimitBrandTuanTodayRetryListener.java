/*
 * Retry handler for the error view shown by LimitBrandTuanTodayListener; it reaches the fragment
 * through that listener, reloads the first page and switches the empty view to loading while the
 * request runs.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class LimitBrandTuanTodayRetryListener implements View.OnClickListener {
    final LimitBrandTuanTodayListener parent;

    LimitBrandTuanTodayRetryListener(LimitBrandTuanTodayListener limitbrandtuantodaylistener) {
        super();
        parent = limitbrandtuantodaylistener;
        // never runs; only references Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View view) {
        parent.fragment.loadFirstPage();
        parent.fragment.emptyView.showLoading();
    }
}
