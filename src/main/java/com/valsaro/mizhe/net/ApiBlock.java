/*
 * Gson model holding only the begin and end times of a block period.
 */
package com.valsaro.mizhe.net;

import com.google.gson.annotations.Expose;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

/**
 * 请自行处理屏蔽时间
 */
public class ApiBlock extends MizheModel {

	@Expose
	public long gmt_begin;

	@Expose
	public long gmt_end;

	public ApiBlock() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
