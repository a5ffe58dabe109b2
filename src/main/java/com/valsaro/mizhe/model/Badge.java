/*
 * Gson model of badge counters: cart items, coupons, and orders in four waiting states. Each field
 * maps the JSON key given in its SerializedName annotation.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Badge extends MizheModel {
    @Expose
    @SerializedName("cart")
    public int mCartNumber;

    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;

    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;

    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;

    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;

}
