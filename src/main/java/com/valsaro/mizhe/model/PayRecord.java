/*
 * One payment record read by Gson. Fields with @SerializedName take their snake_case key; the
 * rest, such as type, alipay, money and status, take their own names.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PayRecord extends MizheModel {

    @Expose
    public String type;

    @Expose
    public String alipay;

    /**
     * money and moneyReal are floats as sent; this class does no conversion or rounding.
     */
    @Expose
    public float money;

    @Expose
    @SerializedName("money_real")
    public float moneyReal;

    @Expose
    public int status;

    @Expose
    @SerializedName("status_desc")
    public String statusDesc;

    /**
     * Raw long times from pay_time and req_time, with no conversion.
     */
    @Expose
    @SerializedName("pay_time")
    public long payTime;

    @Expose
    @SerializedName("req_time")
    public long reqTime;

    public PayRecord() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
