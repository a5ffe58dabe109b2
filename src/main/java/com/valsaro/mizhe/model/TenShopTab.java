/*
 * One tab described by category, label text, type and an API URL, all as strings parsed from JSON.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TenShopTab extends MizheModel {

    @Expose
    @SerializedName("cat")
    public String mCat;
    @Expose
    @SerializedName("desc")
    public String mDesc;
    @Expose
    @SerializedName("type")
    public String mType;
    @Expose
    @SerializedName("api_url")
    public String mApiUrl;
}
