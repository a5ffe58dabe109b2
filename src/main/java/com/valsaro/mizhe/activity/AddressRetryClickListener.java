/*
 * Retry action of the empty view: it reloads the addresses through the owning activity and hides
 * the empty view again.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

final class AddressRetryClickListener implements View.OnClickListener {
    final AddressLoadCallback parent;

    AddressRetryClickListener(AddressLoadCallback addressLoadCallback) {
        parent = addressLoadCallback;
    }

    @Override
    public final void onClick(View view) {
        parent.activity.loadAddresses();
        parent.activity.emptyView.hide();
    }
}
