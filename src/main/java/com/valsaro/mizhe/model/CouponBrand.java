/*
 * Holds a brand coupon as Gson reads it from JSON, with the same coupon keys as Coupon mapped onto
 * m-prefixed fields, plus brand keys such as gmt_begin, gmt_end and send_limit.
 * Coupon.convertCouponBrand also builds instances directly and sets only some of the fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class CouponBrand extends MizheModel {
	@Expose
	@SerializedName("coupon_id")
	public int mCouponId;
	@Expose
	public int event_id;

	@Expose
	@SerializedName("serial_number")
	public String mSerialNumber;
	@Expose
	@SerializedName("icon")
	public String mIcon;
	@Expose
	@SerializedName("tip")
	public String mTip;
	@Expose
	public String title;
	@Expose
	@SerializedName("applicable_brand")
	public String mApplicableBrand;
	@Expose
	@SerializedName("condition")
	public int mCondition;
	@Expose
	@SerializedName("start_time")
	public long mStartTime;
	@Expose
	@SerializedName("end_time")
	public long mEndTime;
	@Expose
	@SerializedName("detail_title")
	public String mDetailTitle;
	@Expose
	@SerializedName("martshow_title")
	public String mMartshowTitle;
	@Expose
	@SerializedName("status")
	public int mStatus;
	@Expose
	@SerializedName("denominations")
	public int mDenominations;
	@Expose
	@SerializedName("gmt_begin")
	public long mGmtBegin;
	@Expose
	@SerializedName("gmt_end")
	public long mGmtEnd;

	@Expose
	public String my_coupon_brand_id;
	public boolean isShow = true;

	@Expose
	public String send_limit;

	public CouponBrand(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
