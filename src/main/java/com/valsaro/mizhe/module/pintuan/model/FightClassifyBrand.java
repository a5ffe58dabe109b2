/*
 * One brand entry in a pintuan classify filter. Gson fills it from "brand_id" and "brand_name",
 * and FightClassifyCatAndBrand holds a list of these.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class FightClassifyBrand extends MizheModel {

    @Expose
    @SerializedName("brand_id")
    public int mBrandId;

    @Expose
    @SerializedName("brand_name")
    public String mBrandName;

    public FightClassifyBrand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
