/*
 * Pairs the brand and category filter lists for the classify page: Gson fills mBrands from
 * "brands" and mCategorys from "cates". FightClassifyList carries one of these under
 * "cate_and_brand".
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

import java.util.List;

public class FightClassifyCatAndBrand extends MizheModel {

    @Expose
    @SerializedName("brands")
    public List<FightClassifyBrand> mBrands;

    @Expose
    @SerializedName("cates")
    public List<FightClassifyCategory> mCategorys;

    public FightClassifyCatAndBrand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
