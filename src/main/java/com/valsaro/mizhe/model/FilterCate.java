/*
 * Holds a category entry with a name, a cid and a selected flag, read by Gson.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class FilterCate extends MizheModel {
	
	@Expose
	@SerializedName("name")
	public String mName;
	
	@Expose
	@SerializedName("cid")
	public int mCid;
	
	@SerializedName("selected")
	public boolean mSelected;

	public FilterCate(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
}
