/*
 * Gson target holding the list of TuanBrandCate under the tuan_brand_cats key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanBrandCates  extends MizheModel{
    @Expose
    @SerializedName("tuan_brand_cats")
    public List<TuanBrandCate> tuanBrandCateList;
}
