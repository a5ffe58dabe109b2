/*
 * One return reason as Gson reads it: the JSON key "reason" fills id, while desc uses its own
 * field name as the key.
 */
package com.valsaro.mizhe.module.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

/**
 *
 * 退货理由
 */
public class TurnBackReason extends MizheModel {

    @Expose
    public String desc;

    @Expose
    @SerializedName("reason")
    public int id;

    public TurnBackReason() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
