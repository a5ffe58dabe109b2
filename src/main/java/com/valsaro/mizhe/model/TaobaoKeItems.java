/*
 * Gson target for a page of TaobaoKeItem entries under tbk_items, with the count, page number and
 * page size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaobaoKeItems extends MizheModel {
	
	@Expose
	@SerializedName("tbk_items")
	public List<TaobaoKeItem> taobaoKeItemList;
	
	@Expose
	public int count;
	
	@Expose
	public int page;
	
	@Expose
	@SerializedName("page_size")
	public int pageSize;

}
