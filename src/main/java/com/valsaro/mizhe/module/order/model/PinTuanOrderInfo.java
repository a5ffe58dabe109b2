/*
 * Gson model of an order's group-buy data: the need_num count and the gmt_end time, both 0 when
 * absent.
 */
package com.valsaro.mizhe.module.order.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class PinTuanOrderInfo extends MizheModel {

    @SerializedName("need_num")
    public int mNeedNum;

    @SerializedName("gmt_end")
    public long mEndTime;
}
