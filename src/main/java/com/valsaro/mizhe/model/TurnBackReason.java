/*
 * A single return reason, with the JSON reason key mapped to its numeric id and desc kept as text.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TurnBackReason extends MizheModel {
	/**
	 * 退货原因id
	 */
	@Expose
	@SerializedName("reason")
	public int id;
	
	/**
	 * 退货原因内容
	 */
	@Expose
	public String desc;
}
