package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Util class for generating objects from a Parcel that represents a
 * BrandProduct.
 * 
 */
final class BrandProductCreator implements Parcelable.Creator<BrandProduct> {
	/**
	 * Rebuilds through BrandProduct(Parcel), which must read in the same order as writeToParcel.
	 */
	@Override
	public final BrandProduct createFromParcel(final Parcel in) {
		return new BrandProduct(in);
	}

	/**
	 * Elements start out null.
	 */
	@Override
	public final BrandProduct[] newArray(final int size) {
		return new BrandProduct[size];
	}
}
