/*
 * Gson model of the shipping check reply. It adds shipping fee and tax maps keyed by integer, plus
 * a list of items, to the common success/message/data fields. The tax map lacks @Expose, so a Gson
 * instance that only serialises exposed fields skips it.
 */
package com.valsaro.mizhe.module.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MSItem;

import java.util.HashMap;
import java.util.List;

public class CheckShippingData extends CommonData {

	@Expose
	@SerializedName("shipping_fee_map")
	public HashMap<Integer, Integer> shippingFeeMap;

	@SerializedName("shipping_tax_fee_map")
	public HashMap<Integer, Integer> shippingTaxesMap;

	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;
}
