/*
 * One tracked Taobao order row parsed from JSON. It holds order and item identity, the shop nick,
 * trade amount and time, commission, status and coin reward.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaobaoOrder extends MizheModel {

    @Expose
    public int uid;

    @Expose
    public String oid;

    @Expose
    @SerializedName("item_id")
    public String itemId;

    @Expose
    @SerializedName("item_pic")
    public String itemPic;

    @Expose
    @SerializedName("item_title")
    public String itemTitle;

    @Expose
    @SerializedName("item_num")
    public String itemNum;

    @Expose
    @SerializedName("shop_nick")
    public String shopNick;

    /**
     * This flag is an int rather than a boolean, unlike coinAward, so checks compare it against
     * numbers.
     */
    @Expose
    @SerializedName("is_mobile")
    public int isMoblie;

    /**
     * tradeTime and tradeMoney stay strings, while payTime and expectTime are longs. Time values
     * therefore need different handling depending on the field.
     */
    @Expose
    @SerializedName("trade_time")
    public String tradeTime;

    @Expose
    @SerializedName("trade_money")
    public String tradeMoney;

    @Expose
    public float commission;

    @Expose
    @SerializedName("trade_id")
    public String tradeId;

    @Expose
    @SerializedName("pay_time")
    public long payTime;

    @Expose
    @SerializedName("expect_time")
    public long expectTime;

    @Expose
    public int status;

    @Expose
    public int coin;

    @Expose
    @SerializedName("coin_award")
    public boolean coinAward;
}
