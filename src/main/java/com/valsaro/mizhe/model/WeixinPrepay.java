/*
 * Gson-mapped prepay parameters for a WeChat payment, each field bound to the lower-case key the
 * JSON uses.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class WeixinPrepay extends MizheModel {
	@Expose
	@SerializedName("appid")
	public String appId;
	@Expose
	@SerializedName("partnerid")
	public String partnerId;
	@Expose
	@SerializedName("prepayid")
	public String prepayId;
	@Expose
	@SerializedName("noncestr")
	public String nonceStr;
	@Expose
	@SerializedName("package")
	public String packageValue;
	@Expose
	@SerializedName("sign")
	public String sign;
	/**
	 * timestamp is held as a long number rather than as a string.
	 */
	@Expose
	@SerializedName("timestamp")
	public long timeStamp;
	@Expose
	@SerializedName("appkey")
	public String appKey;

	public WeixinPrepay() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
