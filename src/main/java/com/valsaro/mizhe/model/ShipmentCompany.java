/*
 * Gson model pairing the company string with its company_name display value.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShipmentCompany extends MizheModel {
    @Expose
    @SerializedName("company")
    public String mCompany;
    @Expose
    @SerializedName("company_name")
    public String mCompanyName;
}
