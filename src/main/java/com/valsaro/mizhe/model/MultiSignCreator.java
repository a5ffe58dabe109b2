/*
 * Parcelable.Creator behind MibeiUserInfo.MultiSign.CREATOR: createFromParcel passes the Parcel to
 * the constructor that reads the two booleans, and newArray returns a null-filled array of the
 * requested size.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

final class MultiSignCreator implements Parcelable.Creator<MibeiUserInfo.MultiSign>{

    MultiSignCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final MibeiUserInfo.MultiSign createFromParcel(Parcel in) {
        return new MibeiUserInfo.MultiSign(in);
    }

    @Override
    public final MibeiUserInfo.MultiSign[] newArray(int size) {
        return new MibeiUserInfo.MultiSign[size];
    }

}
