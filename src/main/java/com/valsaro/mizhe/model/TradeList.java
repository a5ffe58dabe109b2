/*
 * One page of trades parsed from JSON: the total count, the page number, the page size and the
 * trades on that page.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TradeList extends MizheModel {

	@Expose
	@SerializedName("count")
	public int mCount;
	@Expose
	@SerializedName("page")
	public int mPage;
	@Expose
	@SerializedName("page_size")
	public int mPageSize;
	@Expose
	@SerializedName("trades")
	public List<Trade> mTrades;

}
