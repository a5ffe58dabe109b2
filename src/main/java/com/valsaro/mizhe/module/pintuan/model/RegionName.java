/*
 * Region record that Gson fills from JSON: a numeric id, a pinyin string and a display name.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.ArrayList;
import java.util.List;

public class RegionName extends MizheModel {
    @Expose
    @SerializedName("province_id")
    public int mRegionId;

    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    @Expose
    @SerializedName("province_name")
    public String mRegionName;

    public List<RegionName> mHotCitys = new ArrayList<>();
}
