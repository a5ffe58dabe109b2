/*
 * Gson model of the share settings nested in TuanBuyInfo.share_info: a link, a platform, an image,
 * and title and body text, every field a plain string.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class TuanBuyShare extends MizheModel{

	@Expose
	public String share_url;
	@Expose
	public String share_platform;
	@Expose
	public String share_content_img;
	@Expose
	public String share_title_str;
	@Expose
	public String share_content_str;
	

	public TuanBuyShare() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
