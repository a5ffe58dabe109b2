/*
 * Holds shipping display data: a country icon, origin text and shipment description, each marked
 * @Expose so Gson still reads it when set to require that annotation.
 */
package com.valsaro.mizhe.module.product_detail.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.MizheModel;

public class PtdShipInfo extends MizheModel {
    @Expose
    @SerializedName("country_icon")
    public String countryIcon;
    @Expose
    @SerializedName("buy_from")
    public String buyFrom;
    @Expose
    @SerializedName("shipment_desc")
    public String shipmentDesc;
}
