/*
 * Holds the outcome of an operation: a success flag and message, plus optional extras such as the
 * ts timestamp, cash balance, sign string, payment method names, coupon denominations and
 * promotion text. Numeric extras are 0 and the others null when absent.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProcessResult extends MizheModel {

    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("ts")
    public int timestamp;

    @Expose
    @SerializedName("cash_balance")
    public int balance;

    @Expose
    @SerializedName("sign")
    public String sign;

    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;

    @Expose
    @SerializedName("manfan_desc")  //购物车满减通知
    public String manfan_desc;

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;       // 购物车提交订单后，显示的促销信息

}
