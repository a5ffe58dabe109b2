/*
 * Product entry inside a brand event that adds the price_ori value to the fields of FlashProduct.
 */
package com.valsaro.mizhe.module.limittuan.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExposeModel extends FlashProduct{

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;

}
