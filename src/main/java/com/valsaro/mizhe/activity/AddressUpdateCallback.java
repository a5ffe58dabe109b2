/*
 * Handles the server reply to updating an existing address. On success it copies the server's
 * shipping type and card fields into the edited address, returns that address as an OK result and
 * finishes. Otherwise it toasts the server's message.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.AddressUpdateData;
import com.valsaro.mizhe.utils.ToastUtils;

final class AddressUpdateCallback implements RequestListener {
    final AddressItemActivity activity;

    AddressUpdateCallback(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        AddressUpdateData data = (AddressUpdateData) obj;
        if (data.success) {
            // Unlike the create callback, this leaves the id untouched and copies only the fields
            // that come from the server.
            activity.editAddress.mShippingType = data.mShippingType;
            activity.editAddress.mCardStatus = data.mCardStatus;
            activity.editAddress.mCardNumber = data.mCardNumber;
            Intent intent = new Intent();
            intent.putExtra("address", activity.editAddress);
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // Turns the editor's loading state off.
        activity.setLoading(false);
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
