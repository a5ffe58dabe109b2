/*
 * Handles the server reply to creating an address. On success it copies the new id and the
 * shipping and card fields into the edited address, returns that address as an OK result and
 * closes the editor. On failure it toasts the server's message.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.AddressUpdateData;
import com.valsaro.mizhe.utils.ToastUtils;

final class AddressCreateCallback implements RequestListener {
    final AddressItemActivity activity;

    AddressCreateCallback(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        AddressUpdateData data = (AddressUpdateData) obj;
        if (data.success) {
            Intent data1 = new Intent();
            // The new id arrives as a string in data.data, and Integer.valueOf throws
            // NumberFormatException if that string is not a decimal integer.
            activity.editAddress.mId = Integer.valueOf(data.data);
            activity.editAddress.mShippingType = data.mShippingType;
            activity.editAddress.mCardStatus = data.mCardStatus;
            activity.editAddress.mCardNumber = data.mCardNumber;
            data1.putExtra("address", activity.editAddress);
            activity.setResult(-1, data1);
            activity.finish();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // Turns the editor's loading state off again.
        activity.setLoading(false);
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
