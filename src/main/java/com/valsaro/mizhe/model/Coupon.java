/*
 * Holds one coupon as Gson reads it from JSON keys such as coupon_id, denominations and end_time,
 * and carries it between components as a Parcelable. Parceling goes through JSON: writeToParcel
 * writes the one string from toJsonString, and CREATOR rebuilds the object from that string with
 * JsonUtils.fromJson3. convertCouponBrand copies part of the fields into a new CouponBrand and
 * picks the title by its argument.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.NumberParser;

import java.util.List;

public class Coupon extends MizheModel implements Parcelable {

	public static final int COUPON_MANFAN = 0;
	public static final int COUPON_GET = 1;

	public static final int TYPE_ALL = 0;
	public static final int TYPE_PC = 1;
	public static final int TYPE_MOBILE = 2;

	public static final int STATUS_NOT_USED = 0;
	public static final int STATUS_USED = 1;
	public static final int STATUS_EXPIRED = 2;

	@Expose
	@SerializedName("coupon_id")
	public int coupon_id;
	@Expose
	@SerializedName("denominations")
	public int denominations;
	public int selected;
	@Expose
	@SerializedName("serial_number")
	public String serial_number;
	@Expose
	public String icon;
	@Expose
	public String title;
	@Expose
	@SerializedName("tip")
	public String tip;
	@Expose
	@SerializedName("use_type")
	public String useType;
	@Expose
	@SerializedName("condition")
	public int condition;
	@Expose
	@SerializedName("sub_title")
	public String subTitle;
	@Expose
	@SerializedName("start_time")
	public long start_time;
	@Expose
	@SerializedName("end_time")
	public long end_time;
	@Expose
	@SerializedName("type")
	public int type;
	@Expose
	public String detail_title;
	@Expose
	public String my_coupon_brand_id;
	@Expose
	public String martshow_title;

	@Expose
	@SerializedName("event_id")
	public String eventID;

	@Expose
	@SerializedName("applicable_category")
	public String app_category;

	@Expose
	@SerializedName("applicable_brand")
	public String applicable_brand;

	@Expose
	@SerializedName("status")
	public int status;

	@Expose
	@SerializedName("source")
	public int source;

	@SerializedName("limit_items")
	public List<CouponProduct> couponProducts;

	public boolean isBrandCouponUsed = false;

	public Coupon(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Sets only event id, coupon id, denomination, tip, title, icon and my_coupon_brand_id; every
	 * other CouponBrand field keeps its default, e.g. mSerialNumber stays null.
	 */
	public CouponBrand convertCouponBrand(int type){
		CouponBrand brand = new CouponBrand();
		brand.event_id = NumberParser.parseIntOrDefault(this.eventID, 0);
		brand.mCouponId = this.coupon_id;
		brand.mDenominations = this.denominations;
		brand.mTip = this.tip ;
		// type 0 takes martshow_title; any other value, such as 1, takes detail_title.
		if(type == 0) {
			brand.title = this.martshow_title;
		}else{
			brand.title = this.detail_title;
		}
		brand.mIcon = this.icon;
		brand.my_coupon_brand_id = this.my_coupon_brand_id;
		return brand;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only one string is written, so createFromParcel must read exactly one string back.
		dest.writeString(toJsonString());
	}

	public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
		
		@Override
		public Coupon[] newArray(int size) {
			return new Coupon[size];
		}
		
		@Override
		public Coupon createFromParcel(Parcel source) {
			return JsonUtils.fromJson3(source.readString(), Coupon.class);
		}
	};


}
