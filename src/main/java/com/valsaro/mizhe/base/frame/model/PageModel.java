/*
 * Base for paged list responses. Gson fills page size, page number and total count from JSON as
 * strings, next to the list that each subclass supplies through ListHolder.
 */
package com.valsaro.mizhe.base.frame.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.frame.model.ListHolder;
import com.valsaro.mizhe.model.MizheModel;

public abstract class PageModel<T> extends MizheModel implements ListHolder<T> {

	@SerializedName("page_size")
	public String mPageSize;

	@SerializedName("page")
	public String mPage;

	@SerializedName("count")
	public String mCount;
}
