/*
 * Parcelable creator for Tuan that hands each Parcel to the Tuan Parcel constructor and sizes
 * arrays on request.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TuanCreator implements Parcelable.Creator<Tuan> {
	@Override
	public final Tuan createFromParcel(final Parcel source) {
		return new Tuan(source);
	}

	@Override
	public final Tuan[] newArray(final int size) {
		return new Tuan[size];
	}
}
