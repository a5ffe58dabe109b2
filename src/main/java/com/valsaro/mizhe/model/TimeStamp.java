/*
 * Single long timestamp read from the ts key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeStamp {
    @Expose
    @SerializedName("ts")
    public long mTimeStamp;
}
