/*
 * Holds a home tab as Gson reads it: a title from desc, an api URL, a type, a category id and
 * name, a time window and a TabImage. As a Parcelable it carries only the five strings, so mBegin,
 * mEnd and img come back as 0, 0 and null.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.TimeUtils;

public class HomeTab extends MizheModel implements Parcelable {

	@Expose
	@SerializedName("desc")
	public String mTitle;
	@Expose
	@SerializedName("api_url")
	public String mUrl;
	@Expose
	@SerializedName("type")
	public String mType;
	@Expose
	@SerializedName("cat_id")
	public String mCatId;
	@Expose
	@SerializedName("cat")
	public String mCat;
	@Expose
	@SerializedName("begin")
	public long mBegin;
	@Expose
	@SerializedName("end")
	public long mEnd;
	@Expose
	public TabImage img;

	public HomeTab() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Reads the strings in the order writeToParcel writes them; the array length must be five to
	 * match.
	 */
	public HomeTab(Parcel in) {
		String[] strs = new String[5];
		in.readStringArray(strs);
		mTitle = strs[0];
		mUrl = strs[1];
		mType = strs[2];
		mCatId = strs[3];
		mCat = strs[4];

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(new String[] { mTitle, mUrl, mType, mCatId, mCat });
	}

	public static final Parcelable.Creator<HomeTab> CREATOR = new Parcelable.Creator<HomeTab>() {
		@Override
		public HomeTab createFromParcel(Parcel in) {
			return new HomeTab(in);
		}

		@Override
		public HomeTab[] newArray(int size) {
			return new HomeTab[size];
		}
	};

	/**
	 * With both bounds at 0 the tab is always available, which includes any HomeTab rebuilt from a
	 * parcel. Otherwise both bounds are exclusive against TimeUtils.elapsedSince(0L); e.g. begin
	 * 100 and end 200 give true only for a value from 101 to 199.
	 */
	public boolean available() {
		return (mBegin == 0l && mEnd == 0l)
				|| (mBegin < TimeUtils.elapsedSince(0L)) && (mEnd > TimeUtils.elapsedSince(0L));
	}

	@Override
	public String toString() {
		return "HomeTab{" + "mTitle='" + mTitle + '\'' + ", mUrl='" + mUrl + '\'' + ", mType='" + mType + '\''
				+ ", mCatId='" + mCatId + '\'' + ", mCat='" + mCat + '\'' + ", mBegin=" + mBegin + ", mEnd=" + mEnd + ", img="
				+ img + "}";
	}

}
