/*
 * Reply to trade creation: on success the inherited data field holds the new trade id, otherwise a
 * marker such as "shipping_deny" or a "WAIT:" string.
 */
package com.valsaro.mizhe.module.pay.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.CommonData;
import com.valsaro.mizhe.model.MSItem;

import java.util.List;

/**
 * 提交订单的结果
 *
 */
public class TradeCreateResult extends CommonData {
    @Expose
    @SerializedName("ms_items")
    public List<MSItem> mMSItems;
}
