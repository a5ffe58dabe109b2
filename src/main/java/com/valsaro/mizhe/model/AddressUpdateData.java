/*
 * Holds the reply to an address update: the ID card number, its status and the shipping type,
 * alongside the common reply fields.
 */
package com.valsaro.mizhe.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class AddressUpdateData extends CommonData {

    /**
     * 身份证号
     */
    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("card_status")
    public int mCardStatus;

    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;

    public AddressUpdateData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
