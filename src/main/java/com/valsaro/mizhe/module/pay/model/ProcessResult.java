/*
 * Gson model of the trade processing reply. It carries the order amounts, the payment methods on
 * offer, and whether and how much cash balance is applied. It extends MizheModel rather than
 * CommonData, so it declares its own success, message, sign and ts fields. ProcessTradeCallback
 * reads success, mPayMethods, sign and timestamp from it.
 */
package com.valsaro.mizhe.module.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.ExpensesInfo;
import com.valsaro.mizhe.model.MizheModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单处理结果
 *
 */
public class ProcessResult extends MizheModel {

    @Expose
    @SerializedName("payment")
    public int mPayment;

    @Expose
    @SerializedName("promotion_title")
    public String promotionTitle;

    /**
     * The processing callback copies this list into ConfigManager only when it is non-empty.
     */
    @Expose
    @SerializedName("pay_methods")
    public List<String> mPayMethods;

    /**
     * 余额
     */
    @Expose
    @SerializedName("cash_balance")
    public int balance;

    @Expose
    @SerializedName("coupon_denominations")
    public int coupon_denominations;

    /**
     * 实付款
     */
    @Expose
    @SerializedName("real_payment")
    public int mRealPayment;

    /**
     * 总共要支付金额
     */
    @Expose
    @SerializedName("total_payment")
    public int mTotalPayment;

    /**
     * 余额支付金额
     */
    @Expose
    @SerializedName("cash_balance_cost")
    public int mCashBalanceCost;

    /**
     * 是否使用余额
     */
    @Expose
    @SerializedName("used_cash_balance")
    public boolean mUsedCashBalance = false;

    /**
     * 满返提示语
     */
    @Expose
    @SerializedName("manfan_desc")
    public String manfan_desc;

    /**
     * 余额提示语
     */
    @Expose
    @SerializedName("cash_balance_text")
    public String mCashBalanceText;

    @Expose
    @SerializedName("expenses")
    public ArrayList<ExpensesInfo> mExpenses;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * Decides whether the processing callback reports code 0 or code 1.
     */
    @Expose
    @SerializedName("success")
    public boolean success;

    @Expose
    @SerializedName("sign")
    public String sign;

    /**
     * The ts value is parsed as an int and copied into tradeInfo.timestamp on success.
     */
    @Expose
    @SerializedName("ts")
    public int timestamp;

}
