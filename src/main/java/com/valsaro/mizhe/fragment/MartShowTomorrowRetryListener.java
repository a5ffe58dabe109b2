/*
 * Retry handler created by MartShowTomorrowListener.onError: a click reaches the fragment through
 * that listener, starts a new first-page load and shows the empty view's loading state.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class MartShowTomorrowRetryListener implements View.OnClickListener {
    final MartShowTomorrowListener parent;

    MartShowTomorrowRetryListener(MartShowTomorrowListener martshowtomorrowlistener) {
        super();
        parent = martshowtomorrowlistener;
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
