/*
 * Presale terms read by Gson: deposit and deduction as ints, and the final payment window as begin
 * and end longs. PayPresellInfo holds its amounts as doubles instead.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PreSellInfo extends MizheModel {

    @Expose
    @SerializedName("deduction")
    public int mDeduction;

    @Expose
    @SerializedName("deposit")
    public int mDeposit;

    @Expose
    @SerializedName("final_begin")
    public long mFinalBegin;

    @Expose
    @SerializedName("final_end")
    public long mFinalEnd;

    public PreSellInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
