/*
 * Badge counts for push messages as parsed by Gson: cart item count, pending-payment order counts
 * under pays, mall_orders and tb_orders, and the unread message count. All are ints, so a key
 * absent from the JSON leaves its count at 0.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 推送消息 角标
 */
public class PushBadge extends MizheModel {
    /**
     * 我的购物车辑商品数
     */
    @Expose
    public int count;

    /**
     * 精品待支付订单数
     */
    @Expose
    public int pays;

    /**
     * 商城待支付订单数
     */
    @Expose
    @SerializedName("mall_orders")
    public int mallOrders;
    /**
     * 淘宝待支付订单数
     */
    @Expose
    @SerializedName("tb_orders")
    public int tbOrders;
    /**
     * 消息中心未读消息数
     */
    @Expose
    public int msgs;

    public PushBadge() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
