/*
 * Holds one item as Gson reads it: ids from iid, vid, product_id and event_id, an image and title,
 * prices, stock, discount, a tip, begin and end times, an event type and a tag.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class FavorItem extends MizheModel{
	@Expose
	@SerializedName("status")
	public int status;
	@Expose
	@SerializedName("iid")
	public int iid;
	@Expose
	@SerializedName("vid")
	public int vid;
	@Expose
	@SerializedName("product_id")
	public int productId;
	@Expose
	@SerializedName("event_id")
	public int eventId;
	@Expose
	@SerializedName("img")
	public String img;
	@Expose
	@SerializedName("title")
	public String title;
	/**
	 * Both prices are ints, so the JSON values must be whole numbers; a value such as 12.5 does
	 * not parse into an int field.
	 */
	@Expose
	@SerializedName("price_ori")
	public int priceOri;
	@Expose
	@SerializedName("price")
	public int price;
	/**
	 * stock is a long while the other counts are int.
	 */
	@Expose
	@SerializedName("stock")
	public long stock;
	@Expose
	@SerializedName("discount")
	public int discount;
	@Expose
	@SerializedName("tip")
	public String tip;
	@Expose
	@SerializedName("gmt_begin")
	public long gmtBegin;
	@Expose
	@SerializedName("gmt_end")
	public long gmtEnd;
	@Expose
	@SerializedName("event_type")
	public String eventType;
	@Expose
	@SerializedName("tag")
	public int tag;

	public FavorItem(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
