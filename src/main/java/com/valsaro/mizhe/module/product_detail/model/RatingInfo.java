/*
 * Holds one product review as Gson reads it: star rating, comment text, highlight, avatar and
 * display name, creation time, baby birthday and age text, image list and SKU description. Each
 * field carries @Expose, which matters only when the Gson instance is set to skip fields without
 * it.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

import java.util.ArrayList;

public class RatingInfo extends MizheModel {
    @Expose
    @SerializedName("id")
    public int mId;
    @Expose
    @SerializedName("rate_star")
    public int mStar;
    @Expose
    @SerializedName("comment")
    public String mComment;
    @Expose
    @SerializedName("highlight")
    public String mTag;
    @Expose
    @SerializedName("avatar")
    public String mPhotoUrl;
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;
    @Expose
    @SerializedName("baby_birthday")
    public long mBirthdayOfBaby;
    @Expose
    @SerializedName("display_name")
    public String mDisplayName;
    @Expose
    @SerializedName("baby_age")
    public String mAgeOfBaby;
    /**
     * Stays null if the JSON has no imgs key.
     */
    @Expose
    @SerializedName("imgs")
    public ArrayList<String> mImages;
    @Expose
    @SerializedName("sku_properties")
    public String mSKUDes;
    @Expose
    @SerializedName("join_time_desc")
    public String join_time_desc;
}
