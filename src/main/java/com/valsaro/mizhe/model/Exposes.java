/*
 * Gson target for a paged list response: the items under the zhi_items key, plus the count, page
 * number and page size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Exposes  extends MizheModel{
	
	@Expose
	@SerializedName("zhi_items")
	public List<ExposeItem> exposeItemList;
	
	@Expose
	public int count;
	
	@Expose
	public int page;
	
	@Expose
	@SerializedName("page_size")
	public int pageSize;

}
