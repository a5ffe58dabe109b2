/*
 * Maps one product of a sale event from JSON through Gson annotations; two instances are equal
 * when their item ids match.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Item
 */
public class MartShowItem extends MizheModel {
	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose @SerializedName("vid")
	public int mVId;

	@Expose
	@SerializedName("iid")
	public int mIId;

	@Expose
	@SerializedName("price_ori")
	public int mPriceOri;

	@Expose
	@SerializedName("status")
	public int mStatus;

	@Expose
	@SerializedName("price")
	public int mPrice;

	@Expose
	@SerializedName("discount")
	public int mDiscount;

	@Expose
	@SerializedName("img")
	public String mImage;

	@Expose
	@SerializedName("stock")
	public int mStock;

	@Expose
	@SerializedName("label_img")
	public String mLabel;

	@Expose
	@SerializedName("event_type")
	public String mEventType;

	@Expose
	@SerializedName("activity_icon")
	public String mActivityIcon;

	@Expose @SerializedName("icon_promotions")
	public List<IconPromotion> mIconPromotions;


	@Override
	public boolean equals(Object o) {
		if (o instanceof MartShowItem) {
			// Only mIId counts, so two items with the same iid but a different price or stock are
			// equal, and list methods such as contains and indexOf treat them as the same.
			return mIId == ((MartShowItem)o).mIId;
		}
		return false;
	}

}
