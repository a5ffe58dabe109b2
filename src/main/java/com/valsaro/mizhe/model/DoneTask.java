/*
 * Coin, channel, app name, time and platform mapped from JSON. Unlike its neighbours, it does not
 * extend MizheModel.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DoneTask {

	@Expose
	public int coin;

	@Expose
	public int channel;

	@Expose
	@SerializedName("app_name")
	public String appName;

	@Expose
	public long time;

	@Expose
	public int platform;

}
