package com.valsaro.mizhe.fragment;

import android.view.View;

final class PalmExclusiveRetryListener implements View.OnClickListener {
    final PalmExclusiveRefreshListener palmRefreshListener;

    PalmExclusiveRetryListener(PalmExclusiveRefreshListener palmExclusiveRefreshListener) {
        palmRefreshListener = palmExclusiveRefreshListener;
    }

    @Override
    public final void onClick(View v) {
        // The first tap only installs a second listener. The reload happens on the next tap.
        palmRefreshListener.palmFragment.emptyView.setRetryListener(new PalmExclusiveNestedRetryListener(this));
    }
}
