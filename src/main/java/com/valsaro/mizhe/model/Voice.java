/*
 * Gson-mapped pair of a desc text and a tel string, each read from the JSON key of the same name.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class Voice extends MizheModel {
    @Expose
    @SerializedName("desc")
    public String desc;

    @Expose
    @SerializedName("tel")
    public String tel;

    public Voice() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
