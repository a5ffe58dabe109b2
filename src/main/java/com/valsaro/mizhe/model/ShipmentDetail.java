/*
 * Holds one shipment's tracking record as parsed from JSON by Gson. Each field is read from the
 * key named in its @SerializedName, including the list of tracking steps.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentDetail extends MizheModel {

    @Expose
    @SerializedName("shipment_id")
    public String mShipmentId;
    @Expose
    @SerializedName("out_sid")
    public String mOutId;
    /**
     * Tracking steps are kept in the order the JSON lists them. ShipmentState is Comparable, so
     * callers can sort this list by time.
     */
    @Expose
    @SerializedName("shipment_details")
    public List<ShipmentState> mDetail;
    @Expose
    @SerializedName("type")
    public int mType;
    @Expose
    @SerializedName("company")
    public String mCompany;
    @Expose
    @SerializedName("company_phones")
    public List<String> mCompanyPhones;
}
