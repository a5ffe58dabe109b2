/*
 * Rebuilds a TenpayBankList from the single JSON string that its writeToParcel puts into the
 * Parcel.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.mizhe.utils.JsonUtils;

final class TenpayBankListCreator implements Parcelable.Creator<TenpayBankList> {
    @Override
    public final TenpayBankList createFromParcel(final Parcel source) {
        String jsonString = source.readString();
        // Parsing goes through JsonUtils.fromJson3, so the result depends on how that helper
        // treats a null or malformed string.
        TenpayBankList bankList = JsonUtils.fromJson3(jsonString, TenpayBankList.class);
        return bankList;
    }

    @Override
    public final TenpayBankList[] newArray(final int size) {
        return new TenpayBankList[size];
    }
}
