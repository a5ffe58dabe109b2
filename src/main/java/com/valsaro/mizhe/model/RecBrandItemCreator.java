package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator whose createFromParcel hands the parcel to the RecBrandItem(Parcel) constructor.
 */
final class RecBrandItemCreator implements Parcelable.Creator<RecBrandItem>{
	public final RecBrandItem createFromParcel(Parcel source) {
        return new RecBrandItem(source);
    }

    public final RecBrandItem[] newArray(int size) {
        return new RecBrandItem[size];
    }
}
