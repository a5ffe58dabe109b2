/*
 * Holds one key-value line with a detail string and a highlight flag, read by Gson and passed
 * between components as a Parcelable. writeToParcel writes key, value and detail as three separate
 * strings and then the flag as a byte. The protected Parcel constructor, reached through CREATOR,
 * reads these four values back.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class ExpensesInfo extends MizheModel implements Parcelable {

	@Expose
	@SerializedName("key")
	public String mKey;
	@Expose
	@SerializedName("value")
	public String mValue;

	@Expose
	@SerializedName("detail")
	public String mDetail;

	@Expose
	@SerializedName("highlighted")
	public boolean mHighlighted;

	public ExpensesInfo() {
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
		dest.writeString(mKey);
		dest.writeString(mValue);
		dest.writeString(mDetail);
		// true is written as 1 and false as 0; the reader treats any nonzero byte as true.
		dest.writeByte((byte) (mHighlighted ? 1 : 0));
	}

    public static final Parcelable.Creator<ExpensesInfo> CREATOR = new Parcelable.Creator<ExpensesInfo>() {
        @Override
        public ExpensesInfo createFromParcel(Parcel source) {
            return new ExpensesInfo(source);
        }

        @Override
        public ExpensesInfo[] newArray(int size) {
            return new ExpensesInfo[size];
        }
    };

	/**
	 * Must read in the order writeToParcel writes: key, value, detail, highlighted.
	 */
	protected ExpensesInfo(Parcel in) {
		mKey = in.readString();
		mValue = in.readString();
		mDetail = in.readString();
		mHighlighted = in.readByte() != 0;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
