/*
 * Gson target holding a list of TuanTenCate under the tuan_ten_cats key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TuanTenCates  extends MizheModel{
    @Expose
    @SerializedName("tuan_ten_cats")
    public List<TuanTenCate> tuanTenCateList;
}
