package com.valsaro.mizhe.fragment;

import android.view.View;

final class PalmExclusiveRetryListener implements View.OnClickListener {
    final PalmExclusiveRefreshListener palmRefreshListener;

    PalmExclusiveRetryListener(PalmExclusiveRefreshListener palmExclusiveRefreshListener) {
        palmRefreshListener = palmExclusiveRefreshListener;
    }

    @Override
    public final void onClick(View v) {
        // The first tap installs a second listener for later taps and runs it once to reload now.
        PalmExclusiveNestedRetryListener nestedRetryListener = new PalmExclusiveNestedRetryListener(this);
        palmRefreshListener.palmFragment.emptyView.setRetryListener(nestedRetryListener);
        nestedRetryListener.onClick(v);
    }
}
