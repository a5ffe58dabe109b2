/*
 * Parcelable creator for TaobaoKeItem: createFromParcel calls TaobaoKeItem(Parcel) and newArray
 * returns an array of nulls of the given size.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

final class TaobaoKeItemCreator implements Parcelable.Creator<TaobaoKeItem>{
	public final TaobaoKeItem createFromParcel(Parcel source) {
        return new TaobaoKeItem(source);
    }

    public final TaobaoKeItem[] newArray(int size) {
        return new TaobaoKeItem[size];
    }
}
