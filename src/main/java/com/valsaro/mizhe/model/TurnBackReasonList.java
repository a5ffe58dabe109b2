/*
 * Wraps the list of return reasons that Gson reads from the turnback_reasons key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 退货 原因列表
 */
public class TurnBackReasonList extends MizheModel {
	@Expose
	@SerializedName("turnback_reasons")
	public List<TurnBackReason> reasonLists;
}
