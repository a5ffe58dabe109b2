/*
 * One page of comments from JSON: total count, page number, page size and the ExposeComment list
 * under the comments key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExposeComments extends MizheModel {

	@Expose
	public int count;

	@Expose
	public int page;

	@Expose
	@SerializedName("page_size")
	public int pageSize;

	@Expose
	@SerializedName("comments")
	public List<ExposeComment> exposeCommentList;

}
