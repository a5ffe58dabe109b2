/*
 * Holds one key-value line with a highlight flag, read by Gson from key, value and highlighted,
 * and passed between components as a Parcelable. writeToParcel writes key and value as a
 * two-element string array followed by one byte for the flag. CREATOR reads them back in that same
 * order.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class Expense extends MizheModel implements Parcelable {
	@Expose
	@SerializedName("key")
	public String mKey;
	@Expose
	@SerializedName("value")
	public String mValue;
	@Expose
	@SerializedName("highlighted")
	public boolean mHighlighted;

	public Expense() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public Expense(String key, String value) {
		mKey = key;
		mValue = value;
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
		String[] strings = new String[] { mKey, mValue };
		dest.writeStringArray(strings);
		dest.writeByte((byte) (mHighlighted ? 1 : 0));
	}

	public static final Parcelable.Creator<Expense> CREATOR = new Parcelable.Creator<Expense>() {
		public Expense createFromParcel(Parcel in) {
			Expense expense = new Expense();
			String[] strings = new String[2];
			// readStringArray needs an array of the length that was written, which is two here.
			in.readStringArray(strings);
			expense.mKey = strings[0];
			expense.mValue = strings[1];
			expense.mHighlighted = (in.readByte() != 0);
			return expense;
		}

		public Expense[] newArray(int size) {
			return new Expense[size];
		}
	};

	/**
	 * Copies the three fields into a new Expense; the strings are shared, not duplicated.
	 */
	@Override
	public Expense clone() {
		Expense expense = new Expense();
		expense.mKey = mKey;
		expense.mValue = mValue;
		expense.mHighlighted = mHighlighted;
		return expense;
	}
}
