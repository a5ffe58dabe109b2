/*
 * Gson model of one shipment: its id, the oiids integer list, the carrier company, out_sid, the
 * creation time held as a string, and its latest ShipmentState.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Shipment extends MizheModel {
    @Expose
    @SerializedName("shipment_id")
    public int mId;
    @Expose
    @SerializedName("oiids")
    public List<Integer> mOiids;
    @Expose
    @SerializedName("company")
    public String mCompany;
    @Expose
    @SerializedName("out_sid")
    public String mOutSid;
    @Expose
    @SerializedName("create")
    public String mCreateTime;
    @Expose
    @SerializedName("last_detail")
    public ShipmentState mLastDetail;
}
