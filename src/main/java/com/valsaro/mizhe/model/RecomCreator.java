/*
 * Parcelable creator for Recom: createFromParcel calls Recom(Parcel) and newArray allocates a
 * Recom array of nulls.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RecomCreator implements Parcelable.Creator<Recom>{
	public final Recom createFromParcel(Parcel source) {
        return new Recom(source);
    }

    public final Recom[] newArray(int size) {
        return new Recom[size];
    }
}
