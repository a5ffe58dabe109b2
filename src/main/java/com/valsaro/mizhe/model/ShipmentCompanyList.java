/*
 * Wraps the list of shipment companies received under the shipment_companys JSON key.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipmentCompanyList extends MizheModel {
    @Expose
    @SerializedName("shipment_companys")
    public List<ShipmentCompany> mShipmentCompanyList;
}
