/*
 * Holds one delivery address: region ids and names, contact data and ID card details, read from
 * JSON by each @SerializedName key. It can be cloned, compared and sent through a Parcel.
 * writeToParcel packs ints and strings into two arrays that AddressCreator unpacks by position, so
 * both sides must change together.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Arrays;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

public class Address extends MizheModel implements android.os.Parcelable, Cloneable {

    /**
     * Parcel readers find this by name, and it rebuilds instances with AddressCreator.
     */
    public static final Parcelable.Creator<Address> CREATOR = new AddressCreator();

    /**
     * 地址id
     */
    @Expose
    @SerializedName("aid")
    public int mId;

    /**
     * 省份ID
     */
    @Expose
    @SerializedName("province")
    public int mProvinceId;

    /**
     * 城市ID
     */
    @Expose
    @SerializedName("city")
    public int mCityId;

    /**
     * 地区ID
     */
    @Expose
    @SerializedName("area")
    public int mAreaId;

    /**
     * 是否是默认地址
     */
    @Expose
    @SerializedName("is_default")
    public int  mIsDefault;

    /**
     * 运送方式
     */
    @Expose
    @SerializedName("shipping_type")
    public int mShippingType;


    /**
     * 具体地址
     */
    @Expose
    @SerializedName("address")
    public String mDetail;


    /**
     * 手机号码
     */
    @Expose
    @SerializedName("mobile")
    public String mPhone;

    /**
     * 姓名
     */
    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * 省份
     */
    @Expose
    @SerializedName("province_text")
    public String mProvince;

    /**
     * 城市
     */
    @Expose
    @SerializedName("city_text")
    public String mCity;

    /**
     * 地区
     */
    @Expose
    @SerializedName("area_text")
    public String mArea;

    /**
     * 邮政编码
     */
    @Expose
    @SerializedName("zip")
    public String mZip;

    /**
     * 身份证号
     */
    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    @Expose
    @SerializedName("card_status")
    public int mCardStatus;

    /**
     * 是否授权
     */
    @Expose
    @SerializedName("authorized")
    public int mAuthorized;

    @Expose
    @SerializedName("card_id")
    public int mCardId;

    public Address() {
        // Boolean.FALSE unboxes to false, so this body never runs; only the reference to Hack
        // remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Shallow copy from super.clone. Each field declared here is a primitive or a String, so the
     * copy shares only immutable values. On CloneNotSupportedException the trace is printed and
     * null is returned.
     */
    @Override
    public Object clone() {
        Address address = null;
        try {
            address = (Address) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Joins the province, city and area names with no separator: "Zhejiang", "Hangzhou" and "Xihu"
     * give "ZhejiangHangzhouXihu". A null part prints as "null".
     */
    public String getRegion() {
        return String.format("%s%s%s", mProvince, mCity, mArea);
    }

    /**
     * Two addresses are equal when name, region ids, detail, phone, zip, default flag, card status
     * and card number all match. mId, shipping type, authorisation, card id and the region names
     * are ignored, so two addresses with different ids can be equal. TextUtils.equals treats two
     * nulls as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Address))
            return false;

        Address other = (Address) obj;

        return TextUtils.equals(mName, other.mName)
                && mProvinceId == other.mProvinceId
                && mCityId == other.mCityId
                && mAreaId == other.mAreaId
                && TextUtils.equals(mDetail, other.mDetail)
                && TextUtils.equals(mPhone, other.mPhone)
                && TextUtils.equals(mZip, other.mZip)
                && mIsDefault == other.mIsDefault
                && mCardStatus == other.mCardStatus
                && TextUtils.equals(mCardNumber, other.mCardNumber);
    }

    /**
     * Hashes exactly the fields that equals compares, so equal addresses get the same hash; add or
     * drop a field in both places together.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {mName, mProvinceId, mCityId, mAreaId, mDetail, mPhone,
                mZip, mIsDefault, mCardStatus, mCardNumber});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order here is the index order AddressCreator reads: nine ints, then eight strings.
        int[] intData = new int[] {mId, mProvinceId, mCityId, mAreaId, mIsDefault, mShippingType, mCardStatus, mAuthorized, mCardId};
        dest.writeIntArray(intData);
        String[] strData = new String[] {mDetail, mPhone, mName, mProvince, mCity, mArea, mZip, mCardNumber};
        dest.writeStringArray(strData);

    }

}
