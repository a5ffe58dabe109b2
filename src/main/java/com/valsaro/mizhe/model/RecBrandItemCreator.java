package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator whose createFromParcel hands the parcel to the BrandShop(Parcel) constructor.
 */
final class RecBrandItemCreator implements Parcelable.Creator<BrandShop>{
	public final BrandShop createFromParcel(Parcel source) {
        return new BrandShop(source);
    }

    public final BrandShop[] newArray(int size) {
        return new BrandShop[size];
    }
}
