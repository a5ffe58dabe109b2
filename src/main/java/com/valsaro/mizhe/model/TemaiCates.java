/*
 * Two category lists read from separate keys, temai_cats and tuan_ten_cats, both holding
 * TuanTenCate entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TemaiCates extends MizheModel {

	@Expose
	@SerializedName("temai_cats")
	public List<TuanTenCate> temaiCateList;
	@Expose
	@SerializedName("tuan_ten_cats")
	public List<TuanTenCate> tuanTenCateList;
}
