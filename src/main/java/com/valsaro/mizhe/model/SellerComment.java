/*
 * Gson model of a seller comment: its text and a gmt_create value held as a long.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SellerComment extends MizheModel {

    @Expose
    @SerializedName("gmt_create")
    public long mGmtCreate;
    @Expose
    @SerializedName("comment")
    public String mComment;

}
