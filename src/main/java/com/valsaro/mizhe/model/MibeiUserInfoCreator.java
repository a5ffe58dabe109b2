/*
 * Parcelable.Creator behind MibeiUserInfo.CREATOR: createFromParcel hands the Parcel to
 * MibeiUserInfo's Parcel constructor, and newArray allocates a null-filled array of the given
 * size.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

final class MibeiUserInfoCreator implements Parcelable.Creator<MibeiUserInfo>{
    MibeiUserInfoCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final MibeiUserInfo createFromParcel(Parcel in) {
        return new MibeiUserInfo(in);
    }

    @Override
    public final MibeiUserInfo[] newArray(int size) {
        return new MibeiUserInfo[size];
    }

}
