/*
 * Wraps the JSON array under zhi_cats as a list of ExposeCate entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExposeCates extends MizheModel {

	@SerializedName("zhi_cats")
	@Expose
	public List<ExposeCate> cateList;
}
