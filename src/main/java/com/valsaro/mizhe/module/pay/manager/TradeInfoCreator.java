/*
 * Parcelable creator that rebuilds TradeManager.TradeInfo objects from a Parcel and allocates
 * TradeInfo arrays of the requested size.
 */
package com.valsaro.mizhe.module.pay.manager;

import android.os.Parcel;
import android.os.Parcelable;

final class TradeInfoCreator implements Parcelable.Creator {
    TradeInfoCreator() {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new TradeManager.TradeInfo(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new TradeManager.TradeInfo[i];
    }
}
