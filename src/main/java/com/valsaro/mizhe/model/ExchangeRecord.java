/*
 * One entry of ExchangeRecords.exchangeItems: an exchange order as Gson reads it, with order_id
 * mapped to exchangeId and goods_name to goodsName.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class ExchangeRecord extends MizheModel {
	@Expose
	@SerializedName("order_id")
	public String exchangeId;
	@Expose
	@SerializedName("goods_name")
	public String goodsName;
	/**
	 * Parsed as a float, so the JSON may carry fractional prices.
	 */
	@Expose
	public float price; 
	@Expose
	@SerializedName("gmt_create")
	public long gmtCreate;
	@Expose
	@SerializedName("pay_type")
	public int payType;
	@Expose
	public String accessory;
	@Expose
	public int status;
	
	public ExchangeRecord(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
