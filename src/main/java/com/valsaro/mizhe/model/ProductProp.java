/*
 * Gson model for one product attribute: the JSON key prop_name fills mPriceOrig and prop_value
 * fills mDiscount, both strings marked @Expose.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

/**
 * 商品属性
 */
public class ProductProp extends MizheModel {
    @Expose
    @SerializedName("prop_name")
    public String mPriceOrig; // 属性名称
    @Expose
    @SerializedName("prop_value")
    public String mDiscount; // 属性值

    public ProductProp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
