/*
 * Shipping-check reply: CommonData plus a list of MSItem and a map of integers to integer fees,
 * which TradeManager passes unchanged to onShippingCheck.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData {
	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;
	@Expose
	@SerializedName("shipping_fee_map")
	public HashMap<Integer, Integer> shippingFeeMap;
}
