/*
 * One page of Taobao orders with paging numbers, a count and a notice text. The order rows come
 * from the tb_orders key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaobaoOrderItems extends MizheModel {
    @Expose
    public int page;
    @Expose
    public int count;
    @Expose
    public String notice;
    @Expose
    @SerializedName("page_size")
    public int pageSize;
    @Expose
    @SerializedName("tb_orders")
    public List<TaobaoOrder> taobaoOrderList;
}
