/*
 * Carries share parameters (a link, text, an image URL, a Tencent SDK handle and a share type) and
 * can pass them through a Parcel. The Parcel holds only the three strings and the type, in a fixed
 * order that the Parcel constructor reads back in the same sequence.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.tauth.Tencent;

public class ShareModel implements Parcelable {

    public String mShareUrl;
    public String mShareString;
    public String mShareImageUrl;
    /**
     * Not written to the Parcel, so a ShareModel rebuilt from one has this field set to null.
     */
    public Tencent mShareTencent;
    public int mShareType;

    public ShareModel(String shareUrl, String shareString, String shareImageUrl,
                      Tencent shareTencent, int shareType) {
        this.mShareImageUrl = shareImageUrl;
        this.mShareUrl = shareUrl;
        this.mShareString = shareString;
        this.mShareTencent = shareTencent;
        this.mShareType = shareType;
    }

    public ShareModel(Parcel in) {
        mShareUrl = in.readString();
        mShareString = in.readString();
        mShareImageUrl = in.readString();
        mShareType = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShareUrl);
        dest.writeString(mShareString);
        dest.writeString(mShareImageUrl);
        dest.writeInt(mShareType);
    }

    public static final Parcelable.Creator<ShareModel> CREATOR = new ShareModelCreator();
}
