package com.valsaro.mizhe.model;

import com.google.gson.annotations.SerializedName;

/**
 * A favourite of the rebate pages: a mall ("bm"/"at" types carry a commission in hundredths) or an
 * item, with its title and image.
 */
public class Fav extends MizheModel {
    public String type;
    public String title;
    public String img;
    public String commission;
    @SerializedName("commission_mode")
    public String commissionMode;
    @SerializedName("commission_type")
    public String commissionType;
}
