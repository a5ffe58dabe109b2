/*
 * Holds one cart promotion tip: icons, description, discount text, rule link and activity id.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class CartPassMartTip extends MizheModel {

	@Expose
	public List<PromotionIcon> activity_icons;
	@Expose
	public String desc;
	@Expose
	public String discount;
	@Expose
	public String rule_url;
	public int activity_id;

	public CartPassMartTip() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
