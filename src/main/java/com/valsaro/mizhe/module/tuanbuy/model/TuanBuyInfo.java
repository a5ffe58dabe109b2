/*
 * Gson model of one group-buy as returned for TuanBuyInfoRequest: its members, begin and end
 * times, status, messages, share settings and a token string.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class TuanBuyInfo extends MizheModel {

	@Expose
	public String promotion_text;
	@Expose
	public String promotion_tip;
	@Expose
	@SerializedName("group_users_count")
	public int mAllUserCount;
	@Expose
	public List<TuanBuyUserInfo> group_users;
	@Expose
	public int gmt_end;
	@Expose
	public int gmt_begin;
	@Expose
	public int status;
	@Expose
	public String message;
	@Expose
	public String token;
	@Expose
	public String title;
	@Expose
	public TuanBuyShare share_info;
	@Expose
	@SerializedName("title_detail")
	public String mTitleDetail;

	public TuanBuyInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
