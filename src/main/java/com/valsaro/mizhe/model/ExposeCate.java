/*
 * One category entry from JSON: a cat_key string paired with its cat_name string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExposeCate extends MizheModel{

	@Expose
	@SerializedName("cat_key")
	public String catKey;

	@Expose
	@SerializedName("cat_name")
	public String catName;
	
}
