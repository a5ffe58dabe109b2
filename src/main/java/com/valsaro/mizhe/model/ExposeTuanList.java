/*
 * Paged Gson model carrying Tuan entries read from the tuan_items key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExposeTuanList extends PageModel {
	@Expose
	@SerializedName("tuan_items")
	public List<Tuan> mTuanItems;
}
