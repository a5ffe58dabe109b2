package com.valsaro.mizhe.adapter;

import android.view.View;

import com.valsaro.mizhe.model.Address;

/**
 * On click, opens the bound address in the address editor through its adapter.
 */
final class AddressEditClickListener implements View.OnClickListener {

    final AddressAdapter adapter;
    final Address address;

    AddressEditClickListener(AddressAdapter adapter, Address address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public final void onClick(View view) {
        AddressAdapter.editAddress(adapter, address);
    }
}
