/*
 * Gson model for one refund reason: number and desc strings, an int reason code, the RefundType
 * options that apply to it, and whether images are required, read from img_require as a boolean.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

/**
 * 退款原因
 * 
 * 
 */
public class RefundReason extends MizheModel {
	@Expose
	@SerializedName("number")
	public String mNumber;

	@Expose
	@SerializedName("desc")
	public String mDesc;

	@Expose
	@SerializedName("reason")
	public int mReason;

	@Expose
	@SerializedName("refund_types")
	public List<RefundType> mTypes;

	@Expose
	@SerializedName("img_require")
	public boolean mImageRequired;
    public RefundReason() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
