/*
 * Gson model of a coin and withdrawal summary: a coin count with tip text, integer income and
 * expense sums, a float apply sum and withdraw rate, and a banner text.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class MoneyWait extends MizheModel{

	@Expose
	@SerializedName("coin")
	public int coin;
	
	@Expose
	@SerializedName("coin_tip")
	public String coinTip;
	
	@Expose
	@SerializedName("income_sum")
	public int incomeSum;
	
	@Expose
	@SerializedName("expenses_sum")
	public int expensesSum;
	
	@Expose
	@SerializedName("apply_sum")
	public float applySum;
	
	@Expose
	@SerializedName("coin_withdraw_rate")
	public float coinWithdrawRate;
	
	/**
	 * Reads the key tip, which is separate from coinTip's key coin_tip.
	 */
	@Expose
	@SerializedName("tip")
	public String mPayApplyBanner;

	public MoneyWait() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
