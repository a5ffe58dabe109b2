/*
 * Gson model for the data block of the rating feature. It extends CommonData with a
 * ShareOrderItem, a share url, rate and share point values, op_text, a share platform and share
 * data kept as a string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 评分系统相关的 data 字段数据
 */
public class RatingData extends CommonData {

	@Expose
	@SerializedName("share_order_item")
	public ShareOrderItem mShareOrderItem;

	@Expose
	@SerializedName("share_url")
	public String mShareUrl;

	@Expose
	@SerializedName("rate_point")
	public int mRatePoint;

	@Expose
	@SerializedName("share_point")
	public int mSharePoint;

	@Expose
	@SerializedName("op_text")
	public String mOpText;

	@Expose
	@SerializedName("share_platform")
	public String mSharePlatform;

	@Expose
	@SerializedName("share_data")
	public String shareData;

    public RatingData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
