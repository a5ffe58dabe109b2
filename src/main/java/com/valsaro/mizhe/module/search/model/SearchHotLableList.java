/*
 * Gson model for the hot-label response, mapped from default_keyword, search_hot_items and
 * channel_type; HotLabelCallback reads the first two.
 */
package com.valsaro.mizhe.module.search.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class SearchHotLableList extends MizheModel {
	@Expose
	@SerializedName("default_keyword")
	public String default_keyword;

	@Expose
	@SerializedName("search_hot_items")
	public List<SearchItem> mSearchHotLableItems;

	@Expose
	@SerializedName("channel_type")
	public String channel_type;
}
