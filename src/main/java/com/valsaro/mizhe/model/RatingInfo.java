package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 用户评价信息
 */
public class RatingInfo extends MizheModel{
    /**
     * 评价id
     */
    @Expose
    @SerializedName("id")
    public int mId;
    /**
     * 评价发表时间
     */
    @Expose
    @SerializedName("gmt_create")
    public long mCreateTime;
    /**
     * 评价内容
     */
    @Expose
    @SerializedName("comment")
    public String mComment;
    /**
     * 用户名
     */
    @Expose
    @SerializedName("display_name")
    public String mDisplayName;
    /**
     * 规格描述，与商品spec一致
     */
    @Expose
    @SerializedName("sku_properties")
    public String mSKUDes;
    /**
     * 评价星级
     */
    @Expose
    @SerializedName("rate_star")
    public int mStar;
    /**
     * 评价晒图
     */
    @Expose
    @SerializedName("imgs")
    public ArrayList<String> mImages;
    /**
     * 宝宝年龄
     */
    @Expose
    @SerializedName("baby_age")
    public String mAgeOfBaby;
    /**
     * 宝宝生日
     */
    @Expose
    @SerializedName("baby_birthday")
    public long mBirthdayOfBaby;
    /**
     * 标签
     */
    @Expose
    @SerializedName("highlight")
    public String mTag;

}
