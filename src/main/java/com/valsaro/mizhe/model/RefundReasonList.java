/*
 * Gson wrapper whose one declared field, mItems, holds the RefundReason entries under
 * refund_reasons.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 退款原因列表
 * 
 * 
 */
public class RefundReasonList extends MizheModel {
	@Expose
	@SerializedName("refund_reasons")
	public List<RefundReason> mItems;
    public RefundReasonList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
