/*
 * Holds the exchange choices as Gson reads them: the coins array becomes items, a list of
 * ExchangeItem, and the tip string becomes mExchangeBanner.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class Exchanges extends MizheModel {

	@SerializedName("coins")
	@Expose
	public List<ExchangeItem> items;
	@Expose
	@SerializedName("tip")
	public String mExchangeBanner;


	public Exchanges(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


}
