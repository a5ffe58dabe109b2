/*
 * Tip texts for the current and next phase, plus the group-buy begin and end times as longs.
 * Unlike most models here, it does not extend MizheModel.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuctionNotice {

    @Expose
    @SerializedName("current_tip")
    public String mCurrentTip;

    @Expose
    @SerializedName("next_tip")
    public String mNextTip;

    @Expose
    @SerializedName("tuan_begin")
    public long mTuanBegin;

    @Expose
    @SerializedName("tuan_end")
    public long mTuanEnd;
}
