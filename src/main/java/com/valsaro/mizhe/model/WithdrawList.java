/*
 * Gson-mapped page of withdraw_records with a count. The count comes from the server separately
 * and is not derived from the list size.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.util.List;

public class WithdrawList extends MizheModel {
    @Expose
    @SerializedName("withdraw_records")
    public List<Withdraw> mWithdrawList;
    @Expose
    public int count;

    public WithdrawList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
