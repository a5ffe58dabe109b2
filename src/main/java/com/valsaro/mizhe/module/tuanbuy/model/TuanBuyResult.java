/*
 * Reply model for the group create and join calls: a success flag, a message, and data kept as a
 * raw string.
 */
package com.valsaro.mizhe.module.tuanbuy.model;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class TuanBuyResult extends MizheModel {

	@Expose
	public boolean success;

	@Expose
	public String message;

	@Expose
	public String data;

	public TuanBuyResult() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
