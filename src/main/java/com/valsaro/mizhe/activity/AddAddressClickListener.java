/*
 * Click handler that opens the address editor screen with a slide transition and starts it for a
 * result from the address list activity.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.view.View;

import com.valsaro.mizhe.utils.ActivityNavigator;

final class AddAddressClickListener implements View.OnClickListener {
    final AddressActivity activity;

    AddAddressClickListener(AddressActivity addressActivity) {
        activity = addressActivity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, AddressItemActivity.class);
        // The request code mirrors the list's mode: mode 1 gives 1, and any other mode gives 0.
        int requestCode = 0;
        if (activity.mode == 1) {
            requestCode = 1;
        }
        ActivityNavigator.startActivityForResultSlide(activity, intent, requestCode);
    }
}
