/*
 * Extra options for a payment: payDirectType starts at -1 until set, and groupCode starts null.
 */
package com.valsaro.mizhe.module.pay.model;

import com.valsaro.mizhe.model.MizheModel;

public class PayAdditionalParams extends MizheModel {

	/**
	 * 购买方式
	 */
	public int payDirectType = -1;

	/**
	 * 拼团的code
	 */
	public String groupCode;

}
