/*
 * Parcelable factory behind RegisterPopup.CREATOR: builds a RegisterPopup from a Parcel through
 * its protected constructor, or makes an empty typed array.
 */
package com.valsaro.mizhe.module.login.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterPopupCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new RegisterPopup(source);
    }

    @Override
    public final Object[] newArray(int size) {
        // Every slot of the new array starts as null.
        return new RegisterPopup[size];
    }

}
