/*
 * One rating row of a shop introduction, holding a level code, a name, a numeric score and a text.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShopIntroductionRateItem extends MizheModel {

    /**
     * Expected values for mLevel, from low through ordinary to high.
     */
    public static final int SHOP_RATE_LOW = 0;         //低
    public static final int SHOP_RATE_ORDINARY = 1;    //一般
    public static final int SHOP_RATE_HIGH = 2;        //高

    @Expose
    @SerializedName("level")
    public int mLevel;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("value")
    public double mValue;

    @Expose
    @SerializedName("text")
    public String mText;
}
