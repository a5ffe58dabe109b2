package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Util class for generating objects from a Parcel that represents a ExposeItem.
 * 
 */
final class ExposeItemCreator implements Parcelable.Creator<ExposeItem> {
	/**
	 * Rebuilds through ExposeItem(Parcel), whose read order must match writeToParcel.
	 */
	@Override
	public final ExposeItem createFromParcel(final Parcel in) {
		return new ExposeItem(in);
	}

	/**
	 * Elements start out null.
	 */
	@Override
	public final ExposeItem[] newArray(final int size) {
		return new ExposeItem[size];
	}
}
