/*
 * Parcelable creator for ShareModel that rebuilds instances through its Parcel constructor and
 * allocates typed arrays.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareModelCreator implements Parcelable.Creator<ShareModel> {

    public final ShareModel createFromParcel(Parcel in) {
        return new ShareModel(in);
    }

    public final ShareModel[] newArray(int size) {
        return new ShareModel[size];
    }
}
