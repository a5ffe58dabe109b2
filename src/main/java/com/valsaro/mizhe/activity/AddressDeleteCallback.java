/*
 * Handles the server reply to deleting an address. On success it ends the editor with an OK result
 * and an empty intent, and otherwise it toasts the server message.
 */
package com.valsaro.mizhe.activity;

import android.content.Intent;
import android.widget.Toast;

import com.valsaro.minebex.callback.RequestListener;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.utils.ToastUtils;

final class AddressDeleteCallback implements RequestListener {
    final AddressItemActivity activity;

    AddressDeleteCallback(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onSuccess(Object o) {
        CommonData data = (CommonData) o;
        if (data.success) {
            Intent intent = new Intent();
            activity.setResult(-1, intent);
            activity.finish();
        } else {
            ToastUtils.showToast(data.message, Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onComplete() {
        // Re-enables the delete button, which the confirm listener disables before it sends the
        // request, so the user can tap it again.
        activity.deleteButton.setEnabled(true);
        activity.setLoading(false);
    }

    @Override
    public final void onError(Exception e) {
        activity.handleException(e);
    }
}
