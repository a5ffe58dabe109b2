/*
 * Gson target for a page of mall orders read from mall_orders, with the total count, page number
 * and page size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MallOrderItems extends MizheModel {
	
	@Expose
	@SerializedName("mall_orders")
	public List<MallOrder> mallOrderList;
	
	@Expose
	public int count;
	
	@Expose
	public int page;
	
	@Expose
	@SerializedName("page_size")
	public int pageSize;

}
