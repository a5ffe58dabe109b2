/*
 * Gson-mapped page of trades: the JSON keys page, page_size, count and trades fill the four public
 * fields, which callers read directly once a trade list reply is parsed.
 */
package com.valsaro.mizhe.module.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class TradeList extends MizheModel {

    @Expose
    @SerializedName("page")
    public int mPage;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    public TradeList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
