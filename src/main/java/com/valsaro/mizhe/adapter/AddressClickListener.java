/*
 * Click handler for one address row: when the adapter's mode is 1 the tapped address goes to
 * AddressAdapter.returnAddress, and in any other mode to AddressAdapter.editAddress.
 */
package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Address;

final class AddressClickListener implements View.OnClickListener {
    final AddressAdapter adapter;
    final Address address;

    AddressClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.mode == 1) {
            AddressAdapter.returnAddress(adapter, address);
        } else {
            AddressAdapter.editAddress(adapter, address);
        }
    }
}
