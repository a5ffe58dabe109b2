/*
 * Gson model of a group-buy detail, filled from JSON by field name; when Gson is set to require
 * @Expose, only annotated fields are read.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class TuanBuyDetailContent extends MizheModel {

	@Expose
	public float discount;
	@Expose
	public long gmt_begin;
	@Expose
	public long gmt_end;
	@Expose
	public int group_price;
	@Expose
	@SerializedName("short_message")
	public String mShotMessage;
	@Expose
	public int max_preferential;
	@Expose
	public int min_population;
	@Expose
	public String rule_url;
	@Expose
	public String message;
	@Expose
	public String title_message;
	@Expose
	public String promotion_title;// 活动状态文字


	public TuanBuyDetailContent() {
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
