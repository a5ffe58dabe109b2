/*
 * Gson-mapped record of one withdrawal. It holds the account, applied and real amounts, status,
 * comment, creation time, name and a cancel flag.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class Withdraw extends MizheModel {
    @Expose
    public String alipay;
    @Expose
    @SerializedName("apply_amt")
    public int applyAmt;
    @Expose
    public int wid;
    @Expose
    public String status;
    @Expose
    public String comment;
    /**
     * gmt_create is held as a long.
     */
    @Expose
    @SerializedName("gmt_create")
    public long gmtCreate;
    @Expose
    @SerializedName("real_amt")
    public int realAmt;
    @Expose
    @SerializedName("real_name")
    public String realName;
    /**
     * cancel_enable arrives as a String rather than a boolean, so its value is text.
     */
    @Expose
    @SerializedName("cancel_enable")
    public String cancelEnable;

    public Withdraw() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
