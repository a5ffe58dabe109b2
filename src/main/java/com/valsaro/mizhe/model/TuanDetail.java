/*
 * Group-buy list read from tuan_items together with the seller's note, without the Tuan fields
 * that TemaiDetail inherits.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanDetail extends MizheModel {

	@Expose
	@SerializedName("tuan_items")
	public List<Tuan> groupBuyingList;
	
	//卖家的话
	@Expose
	public String shop_shuo;
	
}
