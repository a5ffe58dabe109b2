/*
 * Click handler that asks for location permission on behalf of the address editor through a static
 * helper.
 */
package com.valsaro.mizhe.activity;

import android.view.View;

final class AddressActionClickListener implements View.OnClickListener {
    final AddressItemActivity activity;

    AddressActionClickListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(View view) {
        AddressPermissionHelper.requestLocationPermission(activity);
    }
}
