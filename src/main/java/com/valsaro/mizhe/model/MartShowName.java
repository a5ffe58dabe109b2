/*
 * Maps one sale event's name entry from JSON, with its ids, title, pinyin, logo, event type, brand
 * and image. It has no logic, and MartShowNameList holds these entries in a list.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MartShowName extends MizheModel {
    @Expose
    @SerializedName("mid")
    public int mMid;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("pinyin")
    public String mPinYin;

    @Expose
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("brand")
    public String mBrand;

    @Expose
    @SerializedName("img")
    public String mImg;
}
