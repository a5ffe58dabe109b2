/*
 * Gson target for a config string plus four AdsResource lists, read from the ads, shortcut,
 * taobao_shortcut and mizhe_shortcut keys.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Resources extends MizheModel {
	
	@Expose
	public String config;
	
	@Expose
	@SerializedName("ads")
	public List<AdsResource> adsList;
	
	@Expose
	@SerializedName("shortcut")
	public List<AdsResource> shortcutList;
	
	@Expose
	@SerializedName("taobao_shortcut")
	public List<AdsResource> taobaoShortcutList;
	
	@Expose
	@SerializedName("mizhe_shortcut")
	public List<AdsResource> mizheShortcutList;

}
