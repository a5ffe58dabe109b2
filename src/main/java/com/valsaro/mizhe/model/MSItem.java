/*
 * Describes one item parsed by Gson: its id, label image and image, original and current price as
 * ints, title, an int buy_info, and tags as one string. It declares Serializable directly as well
 * as extending MizheModel.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MSItem extends MizheModel implements Serializable {
    @Expose
    @SerializedName("iid")
    public int mIId;
    @Expose
    @SerializedName("label_img")
    public String mLabel;
    @Expose
    @SerializedName("img")
    public String img;

    @Expose
    @SerializedName("price_ori")
    public int mPriceOri;
    @Expose
    @SerializedName("price")
    public int mPrice;
    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("buy_info")
    public int mBuyInfo;
    @Expose
    @SerializedName("tags")
    public String mTags;
}
