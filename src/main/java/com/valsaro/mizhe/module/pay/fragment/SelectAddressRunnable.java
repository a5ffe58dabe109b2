/*
 * Deferred task that passes a chosen address to the hosting PayActivity. It looks up the activity
 * when it runs and skips the update if the fragment is no longer attached by then.
 */
package com.valsaro.mizhe.module.pay.fragment;

import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.module.pay.activity.PayActivity;

final class SelectAddressRunnable implements Runnable {
    final Address address;
    final PayFragment payFragment;

    SelectAddressRunnable(PayFragment parent, Address item) {
        payFragment = parent;
        address = item;
    }

    @Override
    public final void run() {
        PayActivity activity = (PayActivity) payFragment.getActivity();
        if (activity != null)
            activity.updateAddress(address);
    }
}
