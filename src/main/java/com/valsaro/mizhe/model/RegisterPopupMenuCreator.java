/*
 * Parcelable creator that rebuilds RegisterPopupMenu through its protected Parcel constructor,
 * which it can reach because both classes share a package.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class RegisterPopupMenuCreator implements Parcelable.Creator<RegisterPopupMenu> {

    public final RegisterPopupMenu createFromParcel(Parcel in) {
        return new RegisterPopupMenu(in);
    }

    public final RegisterPopupMenu[] newArray(int size) {
        return new RegisterPopupMenu[size];
    }
}
