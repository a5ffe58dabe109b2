/*
 * Receives the result of locating the user. On success it turns the loading dialog into a
 * confirmation that shows the region and stores that region as pendingAddress. On failure it
 * dismisses the dialog and toasts the reason.
 */
package com.valsaro.mizhe.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.valsaro.mizhe.R;
import com.valsaro.mizhe.model.Address;
import com.valsaro.mizhe.model.RegionModel;
import com.valsaro.mizhe.utils.LocationHelper;
import com.valsaro.mizhe.utils.ToastUtils;

final class RegionPickerCallback implements LocationHelper.LocationCallback {
    final AddressItemActivity activity;

    RegionPickerCallback(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onLocated(RegionModel province, RegionModel city, RegionModel area) {
        // If the dialog is already gone, nothing is updated and no pending address is stored
        // either.
        if (activity.loadingDialog != null) {
            Button button = activity.loadingDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (button != null) {
                // Enabling the positive button lets the user confirm the located region.
                button.setEnabled(true);
            }
            activity.loadingTitle.setText(activity.getString(R.string.label_your_location));
            activity.loadingProgress.setVisibility(View.GONE);
            // The names are joined with no separator, so province A, city B and area C display as
            // ABC.
            activity.loadingDialog.setMessage(province.name + city.name + area.name);
            activity.pendingAddress = new Address();
            AddressItemActivity.fillRegion(activity.pendingAddress, province,
                    city, area);
        }
    }

    @Override
    public final void onLocateFailed(String message) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
        ToastUtils.showToast(message, Toast.LENGTH_SHORT);
    }
}
