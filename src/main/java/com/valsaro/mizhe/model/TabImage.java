/*
 * Image reference for a tab, giving its height, its width and its URL, as parsed from JSON.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TabImage extends MizheModel {
    @Expose
    @SerializedName("height")
    public int mHeight;
    @Expose
    @SerializedName("width")
    public int mWidth;
    @Expose
    @SerializedName("img_url")
    public String mImgUrl;
}
