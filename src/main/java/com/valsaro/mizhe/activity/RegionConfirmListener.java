/*
 * Confirms a located region. It copies the pending province, city and area names and ids into the
 * edited address, shows them joined in the region field, and then drops the pending value.
 */
package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class RegionConfirmListener implements DialogInterface.OnClickListener {
    final AddressItemActivity activity;

    RegionConfirmListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The location callback sets pendingAddress; when it is null nothing was located, so the
        // click changes nothing.
        if (activity.pendingAddress != null) {
            activity.regionText.setText(activity.pendingAddress.mProvince
                    + activity.pendingAddress.mCity
                    + activity.pendingAddress.mArea);
            activity.editAddress.mArea = activity.pendingAddress.mArea;
            activity.editAddress.mAreaId = activity.pendingAddress.mAreaId;
            activity.editAddress.mCity = activity.pendingAddress.mCity;
            activity.editAddress.mCityId = activity.pendingAddress.mCityId;
            activity.editAddress.mProvinceId = activity.pendingAddress.mProvinceId;
            activity.editAddress.mProvince = activity.pendingAddress.mProvince;
            // Clearing it keeps a later confirm from applying an old location.
            activity.pendingAddress = null;
        }
    }
}
