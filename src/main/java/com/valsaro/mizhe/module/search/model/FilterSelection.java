/*
 * Event object that FilterPopupWindow posts on EventBus; an id of 0 in either list means no
 * filter.
 */
package com.valsaro.mizhe.module.search.model;

import java.util.List;

public final class FilterSelection {
	public List<Integer> brandIds;
	public List<Integer> cateIds;

	/**
	 * 过滤行为发生时，则filtered为true，用来标识用户是否过滤过Feed流数据
	 */
	public boolean filtered;
}
