/*
 * Carries a product's ids and the flags that describe how a product view was reached, and passes
 * them between Android components as a Parcelable. writeToParcel writes mIId and mVid, three flags
 * as single bytes and two strings in one fixed order. The Parcel constructor, reached through
 * CREATOR.createFromParcel, reads them back in that same order, so any change to one sequence must
 * be mirrored in the other.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.android.nuwa.Hack;

public class ProductInfo  implements Parcelable {
    public int mIId = 0;
    public int mVid = 0;
    public boolean fromBrand = false;
    public boolean isFromPassMartActivity = false;
    public String mEventType;
    public boolean mShowBt = false;
    public String mPinTuanUrlParams;
    public boolean isFromBeginTip = false;
    public int isFromPointExchange = 0;

    public ProductInfo() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only keeps a
        // reference to Hack inside this class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected ProductInfo(Parcel in) {
        mIId = in.readInt();
        mVid = in.readInt();
        // Booleans travel as one byte, 0x01 for true; on reading, any nonzero byte counts as true.
        fromBrand = in.readByte() != 0x00;
        isFromPassMartActivity = in.readByte() != 0x00;
        mEventType = in.readString();
        mShowBt = in.readByte() != 0x00;
        mPinTuanUrlParams = in.readString();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIId);
        dest.writeInt(mVid);
        dest.writeByte((byte) (fromBrand ? 0x01 : 0x00));
        dest.writeByte((byte) (isFromPassMartActivity ? 0x01 : 0x00));
        dest.writeString(mEventType);
        dest.writeByte((byte) (mShowBt ? 0x01 : 0x00));
        dest.writeString(mPinTuanUrlParams);
    }

    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        {
            // The anonymous Creator's instance initializer repeats the same never-taken branch, so
            // this inner class also refers to Hack.
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        @Override
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        @Override
        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };
}
