/*
 * Bundles a MartShow with an item id so that both can pass between Android components as one
 * Parcelable.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Martshow的Item的信息
 */
public class MartshowInfo implements Parcelable{
	public MartShow martShow;//当前的martshow信息
	public int mIId;
	public boolean isFromBeginTip;
	
	private MartshowInfo(Parcel in) {
		// readParcelable needs MartShow's class loader to find its CREATOR. isFromBeginTip is not
		// in the parcel, so it reads back false.
		martShow = in.readParcelable(MartShow.class.getClassLoader());
		mIId = in.readInt();
	}
	
	public MartshowInfo() {
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the order of the reads in the private constructor.
		dest.writeParcelable(martShow, 0);
		dest.writeInt(mIId);
	}

	public static final Creator<MartshowInfo> CREATOR = new Creator<MartshowInfo>() {
		@Override
		public MartshowInfo createFromParcel(Parcel in) {
			return new MartshowInfo(in);
		}

		@Override
		public MartshowInfo[] newArray(int size) {
			return new MartshowInfo[size];
		}
	};
}
