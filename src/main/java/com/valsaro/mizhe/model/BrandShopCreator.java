package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Util class for generating objects from a Parcel that represents a BrandShop.
 * 
 */
final class BrandShopCreator implements Parcelable.Creator<BrandShop> {
	/**
	 * Rebuilds through BrandShop(Parcel), whose read order must match writeToParcel.
	 */
	@Override
	public final BrandShop createFromParcel(final Parcel in) {
		return new BrandShop(in);
	}

	/**
	 * Elements start out null.
	 */
	@Override
	public final BrandShop[] newArray(final int size) {
		return new BrandShop[size];
	}
}
