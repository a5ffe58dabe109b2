/*
 * A Tuan extended with recommended items from sale_items_recs and the seller's note from
 * shop_shuo.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemaiDetail extends Tuan {

	@Expose
	@SerializedName("sale_items_recs")
	public List<Tuan> groupBuyingList;
	
	//卖家的话
	@Expose
	public String shop_shuo;
	
}
