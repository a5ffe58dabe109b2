/*
 * Gson model of one page of refund entries, with the count, page size and page number that come
 * with it.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class OrderRefundList extends MizheModel {

    /**
     * Gson builds the elements as OrderRefund, the declared type, so fields that exist only in
     * OrderRefundDetail are not read.
     */
    @Expose
    @SerializedName("order_refund_list")
    public List<OrderRefund> mOrderRefundList;

    @Expose
    @SerializedName("count")
    public int mCount;

    @Expose
    @SerializedName("page_size")
    public int mPageSize;

    @Expose
    @SerializedName("page")
    public int mPage;

    public OrderRefundList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
