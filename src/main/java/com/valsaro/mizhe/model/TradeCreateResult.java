/*
 * Trade creation response that extends CommonData with the list parsed from the ms_items key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeCreateResult extends CommonData{

	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mMSItems;
}
