/*
 * Debit and credit bank lists that cross Parcels as one JSON string. writeToParcel emits the
 * string and TenpayBankListCreator parses it back.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TenpayBankList extends MizheModel implements Parcelable {

    @Expose
    @SerializedName("tenpay_debits")
    public List<BankType> mTenpayDebits;

    @Expose
    @SerializedName("tenpay_credits")
    public List<BankType> mTenpayCredits;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // the whole model is parcelled as its JSON form
        String jsonString = toJsonString();
        // Exactly one string is written, and the creator reads it back with a single readString,
        // so both sides must change together.
        dest.writeString(jsonString);
    }

    public static final Parcelable.Creator<TenpayBankList> CREATOR = new TenpayBankListCreator();
}
