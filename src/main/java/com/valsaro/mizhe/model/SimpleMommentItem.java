/*
 * A product moment parsed from JSON: content text, prices as display strings, a product status
 * code, the owner's uid, a product count and its images.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SimpleMommentItem extends MizheModel {

    @Expose
    @SerializedName("moment_id")
    public String mMomentId;
    
    @Expose
    @SerializedName("content")
    public String mContent;
    
    @Expose
    public int iid;
    
    /**
     * Both prices stay strings, so any arithmetic on them needs parsing first.
     */
    @Expose
    @SerializedName("origin_price")
    public String mPriceOri;
    
    @Expose
    @SerializedName("show_price")
    public String mPrice;
    
    @Expose
    @SerializedName("product_status")
    public int mProductStatus;
    
    @Expose
    @SerializedName("uid")
    public String mUid;
    
    @Expose
    public int product_num;
    
    @Expose
    @SerializedName("imgs")
    public List<ImgItem> mImgItem;
}
