/*
 * Fills the address list from a loaded AddressList and shows an empty-state message when there are
 * no addresses. On error it shows a view that offers a retry.
 */
package com.valsaro.mizhe.activity;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.AddressList;

final class AddressLoadCallback implements RequestListener {
    final AddressActivity activity;

    AddressLoadCallback(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object o) {
        AddressList data = (AddressList) o;
        // Clearing first makes a reload replace the list instead of adding to it; a null list and
        // an empty list both lead to the empty message.
        activity.adapter.clear();
        if (data.mAddress == null || data.mAddress.isEmpty()) {
            activity.emptyView.show(R.string.address_no_address, -1, null);
        } else {
            activity.adapter.addItems(data.mAddress);
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.show(new AddressRetryClickListener(this));
    }
}
