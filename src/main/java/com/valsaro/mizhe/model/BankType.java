/*
 * Holds a bank type's description, logo and type code. It crosses a Parcel as one JSON string,
 * which BankTypeCreator parses back.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class BankType extends MizheModel implements Parcelable {

    public static final Parcelable.Creator<BankType> CREATOR = new BankTypeCreator();
    /**
     * 描述
     */
    @Expose
    @SerializedName("desc")
    public String mDesc;

    /**
     * 图标
     */
    @Expose
    @SerializedName("logo")
    public String mLogo;

    /**
     * 类型
     */
    @Expose
    @SerializedName("bank_type")
    public String mBankType;

    public BankType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the toJsonString output is written, so fields survive the trip only as far as that JSON
     * and fromJson3 carry them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJsonString());
    }

}
