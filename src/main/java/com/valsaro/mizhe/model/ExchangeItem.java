/*
 * One entry of Exchanges.items, read from the coins array: a gid and a coin count.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;

public class ExchangeItem {

	@Expose
	public String gid;
	@Expose
	public int coins;

	public ExchangeItem(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
