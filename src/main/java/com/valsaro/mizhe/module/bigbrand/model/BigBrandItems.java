/*
 * Gson model for one page of big-brand results: PageModel supplies the paging fields, and
 * tuan_items maps to the list of TuanItem entries.
 */
package com.valsaro.mizhe.module.bigbrand.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.PageModel;
import com.valsaro.mizhe.model.TuanItem;

import java.util.List;

/**
 * 大牌清单的解析
 * 
 */
public class BigBrandItems extends PageModel{
	
	@SerializedName("tuan_items")
	@Expose
	public List<TuanItem> mTuanItems;

	public BigBrandItems() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
