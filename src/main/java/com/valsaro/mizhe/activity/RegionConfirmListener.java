package com.valsaro.mizhe.activity;

import android.content.DialogInterface;

final class RegionConfirmListener implements DialogInterface.OnClickListener {
    final AddressItemActivity activity;

    RegionConfirmListener(AddressItemActivity addressItemActivity) {
        activity = addressItemActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (activity.pendingAddress != null) {
            activity.addressText.setText(activity.pendingAddress.mProvince
                    + activity.pendingAddress.mCity
                    + activity.pendingAddress.mArea);
            activity.address.mArea = activity.pendingAddress.mArea;
            activity.address.mAreaId = activity.pendingAddress.mAreaId;
            activity.address.mCity = activity.pendingAddress.mCity;
            activity.address.mCityId = activity.pendingAddress.mCityId;
            activity.address.mProvinceId = activity.pendingAddress.mProvinceId;
            activity.address.mProvince = activity.pendingAddress.mProvince;
            activity.pendingAddress = null;
        }
    }
}
