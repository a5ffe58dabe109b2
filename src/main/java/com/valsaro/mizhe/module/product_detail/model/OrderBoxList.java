/*
 * Order box list response, with a count and the entries from order_boxes.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class OrderBoxList
        extends MizheModel {

    @Expose
    public int count;

    @SerializedName("order_boxes")
    public List<OrderBoxItem> mList;

    /**
     * index starts at 0, and nothing in this class changes it.
     */
    public int index = 0;

    public OrderBoxList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
