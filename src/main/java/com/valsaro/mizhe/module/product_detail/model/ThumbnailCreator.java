/*
 * Rebuilds ItemDetail.Thumbnail objects from a Parcel for Android's Parcelable machinery.
 */
package com.valsaro.mizhe.module.product_detail.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ThumbnailCreator implements Parcelable.Creator
{
    @Override
    public final Object[] newArray(int size)
    {
        return new ItemDetail.Thumbnail[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        ItemDetail.Thumbnail thumbnail = new ItemDetail.Thumbnail();
        // Reads vid then url; the writer must use the same order, or values land in the wrong
        // fields.
        thumbnail.vid = parcel.readInt();
        thumbnail.url = parcel.readString();
        return thumbnail;
    }
}
