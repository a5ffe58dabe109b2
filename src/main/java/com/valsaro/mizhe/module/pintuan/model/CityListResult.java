/*
 * Gson binding for a region list response: the JSON array under "provinces" becomes mCitys, and
 * each element is parsed as a RegionName.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class CityListResult extends MizheModel {

    @Expose
    @SerializedName("provinces")
    public List<RegionName> mCitys;

    public CityListResult() {
        // Boolean.FALSE unboxes to false, so this print never runs, and a new instance holds only
        // field defaults until Gson fills it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
