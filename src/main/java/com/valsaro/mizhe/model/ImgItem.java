/*
 * Pairs an image id with its URL for Gson, without extending MizheModel.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImgItem {
    @Expose
    @SerializedName("img_id")
    public String mImgID;
    @Expose
    @SerializedName("url")
    public String mUrl;
}
