/*
 * Rebuilds Mall objects from a parcel through Mall(Parcel) and allocates typed arrays for Android.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MallCreator implements Parcelable.Creator<Mall>{
	public final Mall createFromParcel(Parcel source) {
        return new Mall(source);
    }

    public final Mall[] newArray(int size) {
        return new Mall[size];
    }
}
