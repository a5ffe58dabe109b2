/*
 * Carries a promotion icon with its size, position and begin and end times, parsed from JSON by
 * Gson and passed between Android components as a Parcelable. A Parcel is read by position, so
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order.
 * CREATOR routes unparceling through that constructor.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("serial")
public class IconPromotion extends MizheModel implements Parcelable{
    @Expose
    @SerializedName("gmt_begin")
    public long mGmtBegin;
    @Expose
    @SerializedName("gmt_end")
    public long mGmtEnd;
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("icon_width")
    public int mIconWidth;
    @Expose
    @SerializedName("icon_height")
    public int mIconHeight;
	@Expose
	@SerializedName("position")
	public String mPosition;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means adding a write here and a matching read at the same position in the
        // Parcel constructor.
        dest.writeLong(mGmtBegin);
        dest.writeLong(mGmtEnd);
        dest.writeString(mIcon);
        dest.writeInt(mIconWidth);
        dest.writeInt(mIconHeight);
        dest.writeString(mPosition);
    }

    /**
     * Kept public so that instances can be built without a Parcel.
     */
    public IconPromotion() {
    }

    public static final Creator<IconPromotion> CREATOR = new Creator<IconPromotion>() {
        public final IconPromotion createFromParcel(final Parcel in) {
            return new IconPromotion(in);
        }

        // newArray only allocates the array; its slots stay null until createFromParcel fills
        // them.
        public final IconPromotion[] newArray(final int size) {
            return new IconPromotion[size];
        }
    };

    /**
     * The read order mirrors writeToParcel: long, long, String, int, int, String. Fields not read keep
     * their defaults.
     */
    protected IconPromotion(Parcel in) {
        mGmtBegin = in.readLong();
        mGmtEnd = in.readLong();
        mIcon = in.readString();
        mIconWidth = in.readInt();
        mIconHeight = in.readInt();
        mPosition = in.readString();
    }
}
