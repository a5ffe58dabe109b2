/*
 * Describes a label image by its URL, width and height, as read by Gson.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LabelItem extends MizheModel {
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("height")
    public int mHeight;
    @Expose
    @SerializedName("img")
    public String mImg;
}
