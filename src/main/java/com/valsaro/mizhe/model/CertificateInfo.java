/*
 * Holds one identity document: id, number, holder name, and front and back photo links. The number
 * is kept as received and decrypted only on request. The whole object crosses a Parcel as a JSON
 * string that CertificateInfoCreator parses back.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.utils.SecurityUtils;

public class CertificateInfo extends MizheModel implements Parcelable {

    public static final Parcelable.Creator<CertificateInfo> CREATOR = new CertificateInfoCreator();
    /**
     * 证件id
     */
    @Expose
    @SerializedName("cid")
    public int mCid;

    /**
     * 证件号
     */
    @Expose
    @SerializedName("number")
    public String mNumber;

    /**
     * 证件用户名
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 证件正面照片
     */
    @Expose
    @SerializedName("front_img")
    public String mFrontImg;

    /**
     * 证件背面照片
     */
    @Expose
    @SerializedName("back_img")
    public String mBackImg;

    public CertificateInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 得到解密后的证件号码
     */
    public String getNumber() {
        // Decrypts on every call and keeps no result, so mNumber itself never changes.
        return SecurityUtils.desDecrypt(mNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries mNumber in its stored form, since getNumber is not used here.
        dest.writeString(toJsonString());
    }
}
