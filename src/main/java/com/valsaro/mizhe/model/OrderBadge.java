/*
 * Gson model of order counts for each stage: waiting for payment, shipping, receipt and rating,
 * plus a combined ship-and-receive count.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class OrderBadge extends MizheModel {

    @Expose
    @SerializedName("wait_for_pay")
    public int mWaitForPay;
    @Expose
    @SerializedName("wait_for_ship")
    public int mWaitForShip;// 卖家已经接单,
    @Expose
    @SerializedName("wait_for_receive")
    public int mWaitForReceive;// 卖家已经发货, 等待买家接单,
    @Expose
    @SerializedName("wait_for_rate")
    public int mWaitForRate;// 交易完成, 等待买家评价,
    /**
     * Read from its own JSON key; it is not computed from mWaitForShip and mWaitForReceive.
     */
    @Expose
    @SerializedName("wait_for_ship_and_receive")
    public int mWaitShipAndReceive;

    public OrderBadge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
