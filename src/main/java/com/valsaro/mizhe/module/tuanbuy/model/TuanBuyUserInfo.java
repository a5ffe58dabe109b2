/*
 * Gson model of one entry in TuanBuyInfo.group_users.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class TuanBuyUserInfo extends MizheModel {

	@Expose
	public String nick;// 小组队员昵称

	@Expose
	public String avatar = "";// 小组队员头像

	@Expose
	public boolean is_leader;// 是否为团长，为true


	public TuanBuyUserInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
