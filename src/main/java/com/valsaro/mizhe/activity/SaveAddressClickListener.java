/*
 * Dialog-button handler that saves the address being edited. When the activity has an
 * originalAddress, it updates only if the address differs and otherwise just closes the screen.
 * With no original it adds the address as new.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.Address;

final class SaveAddressClickListener implements DialogInterface.OnClickListener {
    final AddressItemActivity addressActivity;
    final Address address;

    SaveAddressClickListener(AddressItemActivity activity, Address addr) {
        addressActivity = activity;
        address = addr;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int action) {
        if (addressActivity.originalAddress != null) {
            // The check uses Address.equals, so an unchanged edit finishes the activity without
            // calling updateAddress.
            if (!addressActivity.originalAddress.equals(address))
                AddressItemActivity.updateAddress(addressActivity);
            else
                addressActivity.finish();
        } else
            AddressItemActivity.addAddress(addressActivity);
    }
}
