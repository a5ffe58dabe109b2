/*
 * Gson target of two strings read from the cat_id and cat_name keys.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TuanBrandCate extends MizheModel {

    @Expose
    @SerializedName("cat_id")
    public String catId;

    @Expose
    @SerializedName("cat_name")
    public String catName;
}
