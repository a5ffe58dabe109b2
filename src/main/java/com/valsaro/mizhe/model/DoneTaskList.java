/*
 * One page of DoneTask records from JSON, with the total count, page number and page size
 * alongside them.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DoneTaskList extends MizheModel {

	@Expose
	public int count;

	@Expose
	public int page;

	@Expose
	@SerializedName("page_size")
	public int pageSize;

	@Expose
	public List<DoneTask> items;
}
