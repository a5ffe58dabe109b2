/*
 * Retry handler for the message center's error view: it reaches the activity through the refresh
 * callback, reloads the promotions and switches the empty view to its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

final class MiBeiMessageRetryClickListener implements View.OnClickListener {
    final MiBeiMessageRefreshCallback listener;

    MiBeiMessageRetryClickListener(MiBeiMessageRefreshCallback miBeiMessageRefreshCallback) {
        listener = miBeiMessageRefreshCallback;
    }

    @Override
    public final void onClick(View view) {
        listener.activity.loadPromotions();
        listener.activity.emptyView.setVisibility(View.VISIBLE);
        listener.activity.emptyView.showLoading();
    }
}
