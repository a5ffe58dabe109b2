/*
 * Holds one recommended event as Gson reads it: event_id becomes itemId, along with a banner
 * image, title, the promotion and mj_promotion texts, buying_info, a logo, and recom_items as a
 * list of Product.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class GuessLikeItem extends MizheModel {
	@Expose
	@SerializedName("event_id")
	public int itemId;
	@Expose
	@SerializedName("banner")
	public String itemtImg;
	@Expose
	@SerializedName("title")
	public String itemTitle;
	@Expose
	@SerializedName("promotion")
	public String itemDiscount;
	/**
	 * buyingCount holds the buying_info string as given and is not parsed into a number.
	 */
	@Expose
	@SerializedName("buying_info")
	public String buyingCount;
	@Expose
	@SerializedName("mj_promotion")
	public String itemPromotion;
	@Expose
	@SerializedName("logo")
	public String mLogo;
	@Expose
	@SerializedName("recom_items")
	public List<Product> itemProducts;

	public GuessLikeItem(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
