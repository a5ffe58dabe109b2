package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Util class for generating objects from a Parcel that represents a
 * ExposeComment.
 * 
 */
final class ExposeCommentCreator implements Parcelable.Creator<ExposeComment> {
	/**
	 * Rebuilds through ExposeComment(Parcel).
	 */
	@Override
	public final ExposeComment createFromParcel(final Parcel in) {
		return new ExposeComment(in);
	}

	/**
	 * Elements start out null.
	 */
	@Override
	public final ExposeComment[] newArray(final int size) {
		return new ExposeComment[size];
	}
}
