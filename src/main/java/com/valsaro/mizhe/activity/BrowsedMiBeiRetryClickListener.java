/*
 * Retry action shown in the error state. It reaches the activity through the request listener,
 * starts a new browsed records load and switches the empty view to its loading state.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

import com.valsaro.android.nuwa.Hack;

final class BrowsedMiBeiRetryClickListener implements View.OnClickListener {
    final BrowsedMiBeiRequestListener requestListener;

    BrowsedMiBeiRetryClickListener(BrowsedMiBeiRequestListener requestListener) {
        this.requestListener = requestListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(View v) {
        this.requestListener.browsedMiBeiActivity.loadBrowsedRecords();
        // The loading state is shown after the load has been started.
        this.requestListener.browsedMiBeiActivity.emptyView.showLoading();
    }
}
