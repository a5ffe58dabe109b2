/*
 * Gson-mapped reply with a success flag, an SMS payload under the data key and a message text.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class UpstreamSMS extends MizheModel {
    @Expose
    @SerializedName("success")
    public boolean success;
    /**
     * Reads the data key as an SMS object; Gson leaves it null if the key is missing.
     */
    @Expose
    @SerializedName("data")
    public SMS mSms;
    @Expose
    @SerializedName("message")
    public String message;

    public UpstreamSMS() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
