/*
 * Holds one page of items offered to fill up an order for an activity, with the activity text and
 * the sort in use.
 */
package com.valsaro.mizhe.model;

import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CartTogetherOrderList extends PageModel {
	/**
	 * The TYPE_SORT_ constants are the three sort values this class names.
	 */
	public String sort;
	public static final String TYPE_SORT_HOT = "hot";
	public static final String TYPE_SORT_PRICE_DESC = "price_desc";
	public static final String TYPE_SORT_PRICE_ASC = "price_asc";

	public String activity_desc;

	/**
	 * 一起凑单信息列表
	 */
	public List<TuanItem> act_items;

	public CartTogetherOrderList() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
