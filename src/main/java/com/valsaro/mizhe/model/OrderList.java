/*
 * Holds one page of an order list response: trades and orders, plus the total count, page size and
 * current page number, each read from its own JSON key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderList extends MizheModel {

    @Expose
    @SerializedName("trades")
    public List<Trade> mTrades;

    @Expose
    @SerializedName("orders")
    public List<Order> mOrders;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;
}
