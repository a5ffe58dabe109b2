/*
 * Holds a user's profile and account figures as parsed by Gson, and lets them travel between
 * Android components as a Parcelable. Two nested Parcelable types are parceled inside it:
 * MultiSign for the phone and email verification flags, and BindMember for linked accounts. Helper
 * methods derive a display name, balances clamped at zero and a coin total from the raw fields.
 * writeToParcel and the private Parcel constructor share one field order, and only that subset of
 * fields survives parceling; the rest come back as Java defaults.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class MIUserInfo extends MizheModel implements Parcelable {

    /**
     * Verification state for phone and email. Each boolean is parceled as one byte, 1 for true and
     * 0 for false, and any nonzero byte reads back as true.
     */
    @SuppressWarnings("serial")
    public static class MultiSign extends MizheModel implements Parcelable {
        public MultiSign() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(mTelephoneVerified ? (byte) 1 : (byte) 0);
            dest.writeByte(mEmailVerified ? (byte) 1 : (byte) 0);
        }

        public static final Creator<MultiSign> CREATOR = new Creator<MultiSign>() {
            public final MultiSign createFromParcel(final Parcel in) {
                return new MultiSign(in);
            }

            public final MultiSign[] newArray(final int size) {
                return new MultiSign[size];
            }
        };

        private MultiSign(Parcel in) {
            mTelephoneVerified = in.readByte() != 0;
            mEmailVerified = in.readByte() != 0;
        }

        @Expose
        @SerializedName("phone_verified")
        public boolean mTelephoneVerified;
        @Expose
        @SerializedName("email_verified")
        public boolean mEmailVerified;

    }

    /**
     * A linked account's user name and creation time. The Parcel constructor reads the String and
     * then the long, matching writeToParcel.
     */
    public static class BindMember extends MizheModel implements Parcelable {
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mUserName);
            dest.writeLong(mGmtCreate);
        }

        public BindMember() {
        }

        public static final Creator<BindMember> CREATOR = new Creator<BindMember>() {
            public final BindMember createFromParcel(final Parcel in) {
                return new BindMember(in);
            }

            public final BindMember[] newArray(final int size) {
                return new BindMember[size];
            }
        };

        private BindMember(Parcel in) {
            mUserName = in.readString();
            mGmtCreate = in.readLong();
        }

        @Expose
        @SerializedName("user_name")
        public String mUserName;
        @Expose
        @SerializedName("gmt_create")
        public long mGmtCreate;
    }

    @Expose
    public int uid;
    @Expose
    @SerializedName("user_name")
    public String userName;
    @Expose
    public String nick;
    @Expose
    public String avatar;
    @Expose
    public String alipay;
    @Expose
    public String tel;

    @Expose
    @SerializedName("income_sum")
    public double incomeSum;// 收益总额
    @Expose
    @SerializedName("expenses_sum")
    public double expensesSum;// 花费的总额
    @Expose
    public int coin;// 咪豆
    @Expose
    public int grade;// 咪折等级

    @Expose
    @SerializedName("user_tag")
    public int mUserTag;
    @Expose
    @SerializedName("multi_sign")
    public MultiSign mMultiSign;// 用户绑定状态

    @Expose
    @SerializedName("balance")
    public int mBalance;// 咪呗

    /**
     * Uses nick when it is non-empty. Otherwise it falls back to userName, cut before its first
     * '@' if it has one, so an empty nick with userName "abc@x" gives "abc". When both are empty,
     * the raw userName is returned, which may be null or empty.
     */
    public String getUserfulNick() {
        String name = userName;
        if (TextUtils.isEmpty(nick)) {
            if (!TextUtils.isEmpty(name)) {
                if (name.contains("@"))
                    name = name.substring(0, name.indexOf("@"));
            }
        } else {
            name = nick;
        }

        return name;
    }

    public double getLeftBalance() { // 获取收益，加上了咪呗的余额
        // For example, incomeSum 10.5, expensesSum 3 and mBalance 2 give 9.5; a negative sum is
        // reported as 0.
        double leftBalance = incomeSum - expensesSum + mBalance;
        if (leftBalance < 0) {
            leftBalance = 0;
        }
        return leftBalance;
    }

    public double getMiBalance() { // 获取收益，没有加咪呗的余额
        // Same clamp as getLeftBalance but without mBalance: incomeSum 3 and expensesSum 5 give 0,
        // not -2.
        double leftBalance = incomeSum - expensesSum;
        if (leftBalance < 0) {
            leftBalance = 0;
        }
        return leftBalance;
    }

    public double getBeiBalance() { // 获取咪呗的余额
        // An mBalance of -4 returns 0.0; any other value comes back unchanged as a double.
        double beiBalance = mBalance;
        if (beiBalance < 0) {
            beiBalance = 0;
        }
        return beiBalance;
    }

    public int getLeftMiCoin() {
        // Adds coin and mPoint with no clamp, so a negative mPoint lowers the total.
        int leftCoin = coin + mPoint;
        return leftCoin;
    }

    @Expose
    @SerializedName("point")
    public int mPoint;
    @Expose
    @SerializedName("bind_members")
    public ArrayList<BindMember> mBindMembers;
    @Expose
    public String user_label;
    @Expose
    @SerializedName("mizhe_user_tag")
    public int mizheUserTag;
    @Expose
    public int mibei_uid;
    @Expose
    @SerializedName("coupon_cnt")
    public int mCouponCount;
    @Expose
    @SerializedName("coupon_cnt_brand")
    public int mCouponBrandCnt;
    @Expose
    @SerializedName("browse_cnt")
    public int mBrowsedRecord;
    @Expose
    @SerializedName("birthday")
    public long mBirthDay;
    @Expose
    @SerializedName("sex")
    public int mGender;
    @Expose
    @SerializedName("fav_item_count")
    public int mCollectedGoods;
    @Expose
    @SerializedName("fav_event_count")
    public int mCollectedBrand;
    @Expose
    @SerializedName("message_cnt")
    public int mMessageCnt;
    @Expose
    @SerializedName("withdraw_to_coin_tip")
    public String mWithdrawToCoinTip;
    @Expose
    @SerializedName("gender_age_key")
    public int mGenderAgeKey;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order in the Parcel constructor, and changing one without
        // the other shifts every later value. mizheUserTag, mBirthDay, mGender, mBrowsedRecord,
        // mCollectedGoods, mCollectedBrand, mMessageCnt and mGenderAgeKey are not written, so a
        // copy rebuilt from a Parcel holds 0 for them.
        dest.writeInt(uid);
        dest.writeString(userName);
        dest.writeString(nick);
        dest.writeString(avatar);
        dest.writeString(alipay);
        dest.writeString(tel);

        dest.writeDouble(incomeSum);
        dest.writeDouble(expensesSum);
        dest.writeInt(coin);
        dest.writeInt(grade);
        dest.writeInt(mUserTag);
        // The nested MultiSign goes through its own writeToParcel, and the constructor reads it
        // back using MultiSign's class loader.
        dest.writeParcelable(mMultiSign, 0);
        dest.writeInt(mBalance);

        dest.writeInt(mPoint);
        // The BindMember list is written with Java serialization rather than as Parcelables. It is
        // therefore read back with readSerializable and an unchecked cast to
        // ArrayList<BindMember>.
        dest.writeSerializable(mBindMembers);
        dest.writeString(user_label);
        dest.writeInt(mibei_uid);
        dest.writeInt(mCouponCount);
        dest.writeInt(mCouponBrandCnt);
        dest.writeString(mWithdrawToCoinTip);
    }

    public static final Creator<MIUserInfo> CREATOR = new Creator<MIUserInfo>() {
        public final MIUserInfo createFromParcel(final Parcel in) {
            return new MIUserInfo(in);
        }

        public final MIUserInfo[] newArray(final int size) {
            return new MIUserInfo[size];
        }
    };

    /**
     * Private, so instances built from a Parcel come only through CREATOR.
     */
    @SuppressWarnings("unchecked")
    private MIUserInfo(Parcel in) {
        uid = in.readInt();
        userName = in.readString();
        nick = in.readString();
        avatar = in.readString();
        alipay = in.readString();
        tel = in.readString();

        incomeSum = in.readDouble();
        expensesSum = in.readDouble();
        coin = in.readInt();
        grade = in.readInt();
        mUserTag = in.readInt();
        mMultiSign = in.readParcelable(MultiSign.class.getClassLoader());
        mBalance = in.readInt();

        mPoint = in.readInt();
        mBindMembers = (ArrayList<BindMember>) in.readSerializable();
        user_label = in.readString();
        mibei_uid = in.readInt();
        mCouponCount = in.readInt();
        mCouponBrandCnt = in.readInt();
        mWithdrawToCoinTip = in.readString();
    }

    /**
     * Public no-argument constructor for building instances without a Parcel.
     */
    public MIUserInfo() {

    }
}
