/*
 * Extends BrandProduct with start and end times, a brand description and a RecBrandItem list, all
 * from JSON. The inherited parcel methods leave these fields out.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandRecItems extends BrandProduct {
	@SerializedName("start_time")
	@Expose
	public long startTime;

	@SerializedName("end_time")
	@Expose
	public long endTime;

	@SerializedName("brand_desc")
	@Expose
	public String brandDes;
	
	@SerializedName("brand_recs")
	@Expose
	public List<RecBrandItem> brandShopList;
}
