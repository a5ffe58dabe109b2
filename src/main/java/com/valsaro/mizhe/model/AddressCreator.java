/*
 * Rebuilds an Address from a Parcel by reading the int array and the string array that
 * Address.writeToParcel wrote, and assigns each slot to its field by index.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

final class AddressCreator implements android.os.Parcelable.Creator<Address> {

    AddressCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final Address createFromParcel(Parcel source) {

        Address address = new Address();

        // readIntArray needs an array of exactly the written length, so 9 must match the nine ints
        // written; a mismatch makes the read throw.
        int[] intData = new int[9];
        source.readIntArray(intData);
        address.mId = intData[0];
        address.mProvinceId = intData[1];
        address.mCityId = intData[2];
        address.mAreaId = intData[3];
        address.mIsDefault = intData[4];
        address.mShippingType = intData[5];

        // The same rule holds for strings: eight slots for the eight written values.
        String[] strData = new String[8];
        source.readStringArray(strData);
        address.mDetail = strData[0];
        address.mPhone = strData[1];
        address.mName = strData[2];
        address.mProvince = strData[3];
        address.mCity = strData[4];
        address.mArea = strData[5];
        address.mZip = strData[6];
        address.mCardNumber = strData[7];
        // Int slots 6 to 8 are assigned late but still follow the written order: card status,
        // authorised, card id.
        address.mCardStatus = intData[6];
        address.mAuthorized = intData[7];
        address.mCardId = intData[8];

        return address;
    }

    @Override
    public final Address[] newArray(int size) {
        return new Address[size];
    }
}
