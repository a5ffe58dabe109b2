/*
 * Rebuilds a BankType from the single JSON string that BankType.writeToParcel wrote, by handing it
 * to JsonUtils.fromJson3. Both sides must keep to exactly one string.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.JsonUtils;

final class BankTypeCreator implements Parcelable.Creator<BankType> {

    BankTypeCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final BankType createFromParcel(Parcel source) {
        String json = source.readString();
        return JsonUtils.<BankType> fromJson3(json, BankType.class);
    }

    @Override
    public final BankType[] newArray(int size) {
        return new BankType[size];
    }
}
