/*
 * Holds a success flag and the string from recom_html, which Gson stores in mPrefUrl.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class PreferenceData extends MizheModel {
    @Expose
    public boolean success;

    @Expose
    @SerializedName("recom_html")
    public String mPrefUrl;

    public PreferenceData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
