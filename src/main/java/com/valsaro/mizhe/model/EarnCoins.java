/*
 * Maps the JSON keys coin and earn_coin onto two int fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EarnCoins extends MizheModel {

	@Expose
	@SerializedName("coin")
	public int mCoin;

	@Expose
	@SerializedName("earn_coin")
	public int mEarnCoin;
}
