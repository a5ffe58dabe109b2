/*
 * Holds one image entry of the mart_tuan and ten_shop lists in HomeCommonItems, on top of
 * PageModel: an event id, an item id and an img string.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class HomeAdsImgItem extends PageModel {
	@Expose
	@SerializedName("event_id")
	public int mEId;
	@Expose
	@SerializedName("iid")
	public int mIid;
	@Expose
	@SerializedName("img")
	public String mImg;

	public HomeAdsImgItem(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
