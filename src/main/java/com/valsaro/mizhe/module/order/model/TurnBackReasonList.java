/*
 * Holds the turnback_reasons array from the reason reply, one TurnBackReason per element; the list
 * stays null when the key is absent from the JSON.
 */
package com.valsaro.mizhe.module.order.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class TurnBackReasonList extends MizheModel {

    @Expose
    @SerializedName("turnback_reasons")
    public List<TurnBackReason> reasonLists;

    public TurnBackReasonList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
