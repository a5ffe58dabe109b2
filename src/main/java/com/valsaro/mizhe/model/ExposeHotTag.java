/*
 * Maps tag_key and tag_name from JSON onto fields named catKey and catName, the same names
 * ExposeCate uses.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExposeHotTag extends MizheModel{

	@Expose
	@SerializedName("tag_key")
	public String catKey;

	@Expose
	@SerializedName("tag_name")
	public String catName;
	
}
