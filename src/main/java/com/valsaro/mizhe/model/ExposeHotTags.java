/*
 * Wraps the JSON array under zhi_tags as a list of ExposeHotTag entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExposeHotTags extends MizheModel {

	@SerializedName("zhi_tags")
	@Expose
	public List<ExposeHotTag> hotTagList;
}
