/*
 * Holds one page of browsing history from "browse_historys", with the page number, the page size
 * and a success flag.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class BrowsedRecordRequestResult extends MizheModel{
	/**
	 * 浏览记录列表
	 */
	@Expose
	@SerializedName("browse_historys")
	public List<BrowsedGoods> browsedGoodsList;
	
	/**
	 * 页数
	 */
	@Expose
	@SerializedName("page")
	public int page;
	
	/**
	 * 每页大小
	 */
	@Expose
	@SerializedName("page_size")
	public int pageSize;
	
	/**
	 * 返回是否成功
	 */
	@Expose
	@SerializedName("success")
	public boolean success;

	public BrowsedRecordRequestResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
