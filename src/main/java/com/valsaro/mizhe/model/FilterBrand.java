/*
 * Holds a brand entry with a name, a bid and a selected flag, read by Gson.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class FilterBrand extends MizheModel {

	@SerializedName("name")
	public String mName;
	
	@Expose
	@SerializedName("bid")
	public int mBid;
	
	@SerializedName("selected")
	public boolean mSelected;

	public FilterBrand(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
