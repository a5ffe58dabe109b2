/*
 * Gson target for one mall order: identifiers, status, money and coin fields, with several times
 * held as long values from keys such as trade_time.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MallOrder extends MizheModel {
	
	@Expose
	@SerializedName("order_id")
	public String orderId;
	
	@Expose
	public String oid;
	
	@Expose
	public int status;
	
	@Expose
	public String logo;
	
	/**
	 * The field isMoblie is mapped from is_mobile; it is an int, not a boolean like coinAward.
	 */
	@Expose
	@SerializedName("is_mobile")
	public int isMoblie;
	
	@Expose
	@SerializedName("expect_time")
	public long expectTime;
	
	@Expose
	@SerializedName("bill_time")
	public long billTime;
	
	@Expose
	@SerializedName("mall_name")
	public String mallName;
	
	@Expose
	@SerializedName("mall_id")
	public int mallId;
	
	@Expose
	public float commission;
	
	@Expose
	@SerializedName("trade_time")
	public long tradeTime;
	
	@Expose
	@SerializedName("trade_money")
	public double tradeMoney;
	
	@Expose
	@SerializedName("commission_mode")
	public int commissionMode;
	
	@Expose
	public int coin;
	
	@Expose
	@SerializedName("coin_award")
	public boolean coinAward;

}
