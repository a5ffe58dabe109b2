/*
 * One point task with a title, award text, description, image and message count, plus a target
 * string that getAds parses on demand.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;

public class PointTaskMode extends MizheModel {
    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("award_desc")
    public String mWardDesc;

    @Expose
    @SerializedName("desc")
    public String mDesc;

    @Expose
    @SerializedName("img")
    public String mImg;

    /**
     * Holds the raw text of the key target. It stays a string until getAds decodes it.
     */
    @Expose
    @SerializedName("target")
    public String ads;

    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;

    public PointTaskMode() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Parses ads into an AdsMap through JsonUtils.fromJson3 on every call. Nothing is cached, so
     * repeated calls parse the text again.
     */
    public AdsMap getAds() {
        AdsMap map = JsonUtils.fromJson3(ads, AdsMap.class);
        return map;
    }
}
