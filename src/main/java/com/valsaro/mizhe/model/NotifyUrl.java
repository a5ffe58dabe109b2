/*
 * Gson model with two notify URLs, filled by field name from the keys alipay and weixin.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

/**
 * 取消订单成功后返回的notify_url
 * 返回的户主支付需要的notify_url
 */
public class NotifyUrl extends MizheModel{
	@Expose
	public String alipay;
	
	@Expose
	public String weixin;

	public NotifyUrl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
