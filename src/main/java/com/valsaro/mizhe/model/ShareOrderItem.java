/*
 * Paged model of a shared-order entry with a title, an image string and content text, each mapped
 * from JSON.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShareOrderItem extends PageModel {

    @Expose
    @SerializedName("title")
    public String mTitle;
    @Expose
    @SerializedName("img")
    public String mImg;
    @Expose
    @SerializedName("content")
    public String mContent;

}
