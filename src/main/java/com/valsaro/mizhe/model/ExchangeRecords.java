/*
 * One page of exchange orders as Gson reads it: page, page_size and count around the
 * exchange_orders array, which fills exchangeItems with ExchangeRecord entries.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class ExchangeRecords extends MizheModel{
	@Expose
	public int page;
	
	@Expose
	@SerializedName("page_size")
	public int pageSize;
	
	@SerializedName("exchange_orders")
	@Expose
	public List<ExchangeRecord> exchangeItems;
	
	@Expose
	public int count;
	
	public ExchangeRecords(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
