/*
 * One category entry in the classify filter, with its display name from "cate_name" and its
 * numeric id from "cid". These entries are listed in FightClassifyCatAndBrand.mCategorys.
 */
package com.valsaro.mizhe.module.pintuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.model.MizheModel;

public class FightClassifyCategory extends MizheModel {

    @Expose
    @SerializedName("cate_name")
    public String mCateName;

    @Expose
    @SerializedName("cid")
    public int mCid;

    public FightClassifyCategory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
