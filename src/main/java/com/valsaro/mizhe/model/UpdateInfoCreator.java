/*
 * Parcelable factory for UpdateInfo. It reverses writeToParcel by reading one string and parsing
 * it as JSON.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;

final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
    UpdateInfoCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final UpdateInfo createFromParcel(Parcel source) {
        // Must read exactly the single string writeToParcel wrote; any extra write there would
        // shift this read.
        String str = source.readString();
        return JsonUtils.fromJson3(str, UpdateInfo.class);
    }

    @Override
    public final UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
