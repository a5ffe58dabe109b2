/*
 * Holds a condition, a serial id, a coupon denomination and coupon condition, a description and a
 * promotion title, filled by Gson and passed between components as a Parcelable. Unlike the other
 * Parcelable models here, it unparcels inside CREATOR instead of through a Parcel constructor.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("serial")
public class Manfan extends MizheModel implements Parcelable {
    @Expose
    @SerializedName("condition")
    public int condition;
	
	@Expose
	@SerializedName("serial_id")
	public String serial_id;
	
	@Expose
	@SerializedName("coupon_denominations")
	public int coupon_denominations;
	
	@Expose
	@SerializedName("coupon_condition")
	public int coupon_condition;
    
    @Expose
    @SerializedName("desc")
    public String desc;

	@Expose
	@SerializedName("promotion_title")
	public String promotionTitle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(condition);
		dest.writeString(serial_id);
		dest.writeInt(coupon_denominations);
		dest.writeInt(coupon_condition);
		dest.writeString(desc);
		dest.writeString(promotionTitle);
	}
	
	 public static final Creator<Manfan> CREATOR = new Creator<Manfan>() {

		@Override
		public Manfan createFromParcel(Parcel source) {
			// Builds through the public no-argument constructor, then assigns fields in exactly
			// the order writeToParcel wrote them: int, String, int, int, String, String. A
			// mismatch would read values into the wrong fields.
			Manfan manfan = new Manfan();
			manfan.condition = source.readInt();
			manfan.serial_id = source.readString();
			manfan.coupon_denominations = source.readInt();
			manfan.coupon_condition = source.readInt();
			manfan.desc = source.readString();
			manfan.promotionTitle = source.readString();
			return manfan;
		}

		@Override
		public Manfan[] newArray(int size) {
			return new Manfan[size];
		}
	};   
}
