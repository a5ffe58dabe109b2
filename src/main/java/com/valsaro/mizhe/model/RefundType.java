/*
 * Gson model for one refund type option: an int from type and its text from text, listed inside
 * RefundReason.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 退款类型
 * 
 * 
 */
public class RefundType extends MizheModel {
	@Expose
	@SerializedName("type")
	public int mType;

	@Expose
	@SerializedName("text")
	public String mText;
    public RefundType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
