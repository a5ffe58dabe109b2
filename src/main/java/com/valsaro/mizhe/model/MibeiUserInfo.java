/*
 * Holds a user's account profile as read from JSON through Gson key mappings, and can pass between
 * components as a Parcelable. Gson fills the annotated fields, including the nested MultiSign
 * verification flags. The Parcel path packs ten ints into one array and three strings into
 * another, and the Parcel constructor reads them back in the same order. MibeiUserInfoCreator
 * serves as CREATOR and calls that constructor.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.android.nuwa.Hack;

import java.math.BigDecimal;

public class MibeiUserInfo extends MizheModel implements Parcelable{

	@Expose
	@SerializedName("uid")
	public int mUId;// 用户id
	
	@Expose
	@SerializedName("grade")
	public int mGrade;// 等级
	
	@Expose
	@SerializedName("balance")
	public int mBalance;// 用户余额
	
	@Expose
	@SerializedName("alipay")
	public String mAliPay;// 绑定的支付宝账户
	
	@Expose
	@SerializedName("avatar")
	public String mAvatar;// 头像图片url
	
	@Expose
	@SerializedName("point")
	public int mPoint;// 用户积分
	
	@Expose
	@SerializedName("wait_for_pay")
	public int mWaitForPay;//待付款订单数量,

	@Expose
	@SerializedName("wait_for_ship")
	public int mWaitForShip;// 待确认订单数量,
	
	@Expose
	@SerializedName("wait_for_receive")
	public int mWaitForReceive;// 待收货订单数量,

	@Expose
	@SerializedName("wait_for_rate")
	public int mWaitForRate;// 等待评论的订单数量,

	@Expose
	@SerializedName("gender_age_key")
	public int mGenderAgeKey;// 性别年龄的key

	@Expose
	@SerializedName("mizhe_user_tag")
	public int mUserTag;// 用户标签,

	@Expose
	@SerializedName("coupon_cnt_brand")
	public int mCouponBrandCnt;
	
	@Expose
	@SerializedName("coupon_cnt")
	public int mCouponCount;// 可以使用的优惠券数量,
	
	@Expose
	@SerializedName("browse_cnt")
	public int mBrowsedCount;// 我今天的最近浏览数量,
	
	@Expose
	@SerializedName("message_cnt")
	public int mMessageCnt;// 未读的消息数量
	
	@Expose
	@SerializedName("fav_event_count")
	public int mFavorEventCount;// 喜欢的专场数量
	
	@Expose
	@SerializedName("fav_item_count")
	public int mFavorItemCount;//喜欢的商品数量
	
	@Expose
	@SerializedName("email")
	public String mEmail;//注册的邮箱

	@Expose
	@SerializedName("nick")
	public String mNick;//注册的昵称
	
	@Expose
	@SerializedName("tel")
	public String mTelephone;// 注册的手机
	
	@Expose
	@SerializedName("baby_gender")
	public int mBabyGender;// 宝宝的性别  
	//0：男 
	//1：女 
	//2：双胞胎  
	//3：怀孕  
	//4：想怀  
	
	@Expose
	@SerializedName("baby_birthday")
	public long mBabyBirthday;//宝宝的出生日期或者预产期的时间戳  
	
	@Expose
	@SerializedName("baby_name")
	public String mBabyName;// 宝宝昵称
	
	@Expose
	@SerializedName("multi_sign")
	public MultiSign mMultiSign;
	
	/**
	 * Has no SerializedName, so Gson takes its JSON key from the field name under its default
	 * naming.
	 */
	@Expose
	public String user_label;
	
	/**
	 * Nested verification flags, parcelled as a single two-element boolean array.
	 */
	public static class MultiSign extends MizheModel implements Parcelable{
		
		/**是否验证过手机*/
		@Expose
		@SerializedName("phone_verified")
		public boolean mTelephoneVerified;
		
		/**是否验证过邮箱**/
		@Expose
		@SerializedName("email_verified")
		public boolean mEmailVerified;

		public MultiSign() {
			// Boolean.FALSE unboxes to false, so the print never runs; the block only places a
			// reference to Hack in the constructor.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}


        public MultiSign(Parcel in) {
            // readBooleanArray fills this preallocated array and throws when the parcel holds a
            // different length, so the size 2 and the index order must match writeToParcel.
            boolean[] data = new boolean[2];
            in.readBooleanArray(data);
            mTelephoneVerified = data[0];
            mEmailVerified = data[1];
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int arg1) {
			boolean[] data = new boolean[2];
			data[0] = mTelephoneVerified;
			data[1] = mEmailVerified;
			dest.writeBooleanArray(data);
		}

		/**
		 * Parcelable needs this public static CREATOR; MultiSignCreator rebuilds instances through
		 * the Parcel constructor.
		 */
		public static final Creator<MultiSign> CREATOR = new MultiSignCreator();

	}
	


    public MibeiUserInfo(Parcel in) {
        // Slots follow writeToParcel by position: uid, grade, balance, point, the four order
        // counts, user tag, message count; a length mismatch makes readIntArray throw.
        int[] data = new int[10];
        in.readIntArray(data);
        mUId = data[0];
        mGrade = data[1];
        mBalance = data[2];
        mPoint = data[3];
        mWaitForPay = data[4];
        mWaitForShip = data[5];
        mWaitForReceive = data[6];
        mWaitForRate = data[7];
        mUserTag = data[8];
        mMessageCnt = data[9];

        // The strings come after the ints, as email, nick and telephone; a null written in a slot
        // reads back as null.
        String[] strData = new String[3];
        in.readStringArray(strData);
        mEmail = strData[0];
        mNick = strData[1];
        mTelephone = strData[2];
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MibeiUserInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Treats mBalance as hundredths and divides by 100 at scale 2 with half-up rounding, so 12345
	 * gives "123.45" and 5 gives "0.05"; an int divided by 100 always fits two decimals, so the
	 * rounding never changes a digit.
	 */
	public String getBalanceString(){
		BigDecimal balance = new BigDecimal(mBalance).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
		return balance.toString();
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        // The Parcel constructor reads by position, so any change to the size or order here must
        // be made there too.
        int[] data = new int[10];
        data[0] = mUId;
        data[1] = mGrade;
        data[2] = mBalance;
        data[3] = mPoint;
        data[4] = mWaitForPay;
        data[5] = mWaitForShip;
        data[6] = mWaitForReceive;
        data[7] = mWaitForRate;
        data[8] = mUserTag;
        data[9] = mMessageCnt;
        dest.writeIntArray(data);

        String[] strData = new String[3];
        strData[0] = mEmail;
        strData[1] = mNick;
        strData[2] = mTelephone;
        dest.writeStringArray(strData);
    }

    public static final Creator<MibeiUserInfo> CREATOR = new MibeiUserInfoCreator();


}
