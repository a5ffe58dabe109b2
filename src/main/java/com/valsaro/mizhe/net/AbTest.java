/*
 * Gson model of one A/B test setting: business and method strings, a white list string, the chosen
 * mode and an array of modes.
 */
package com.valsaro.mizhe.net;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class AbTest extends MizheModel {

	@Expose
	public String business;
	@Expose
	public String method;
	@Expose
	public String white_list;
	@Expose
	public int ab_test_mode;
	@Expose
	public int[] modes;

	public AbTest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
