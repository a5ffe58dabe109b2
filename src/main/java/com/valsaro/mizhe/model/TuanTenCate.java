/*
 * Gson-mapped category entry pairing a cat_id with its cat_name, both kept as strings.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class TuanTenCate extends MizheModel {
    @Expose
    @SerializedName("cat_id")
    public String catId;

    @Expose
    @SerializedName("cat_name")
    public String catName;

    public TuanTenCate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
