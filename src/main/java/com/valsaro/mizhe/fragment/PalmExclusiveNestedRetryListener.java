/*
 * Retry click handler that PalmExclusiveRetryListener installs on the palm exclusive empty view.
 * It walks from that listener to the refresh listener's fragment, starts a first-page load and
 * hides the empty view.
 */
package com.valsaro.mizhe.fragment;

import android.view.View;

final class PalmExclusiveNestedRetryListener implements View.OnClickListener {
    final PalmExclusiveRetryListener palmRetryListener;

    PalmExclusiveNestedRetryListener(PalmExclusiveRetryListener palmExclusiveRetryListener) {
        palmRetryListener = palmExclusiveRetryListener;
    }

    @Override
    public final void onClick(View v) {
        palmRetryListener.palmRefreshListener.palmFragment.loadFirstPage();
        palmRetryListener.palmRefreshListener.palmFragment.emptyView.hide();
    }
}
