/*
 * Holds one sale event that Gson fills from JSON through the @Expose and @SerializedName mapping,
 * and lets it pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel handle the same twenty fields in the same order, and CREATOR passes each parcel to
 * that constructor. Fields outside that set, such as mVid, mAvatarList, mIconPromotions and
 * mHomeMsItems, are filled only from JSON, and a parcel read leaves them at their defaults.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 特卖MODEL
 */
public class MartShow extends MizheModel implements Parcelable{
	@Expose
	@SerializedName("vid")
	public int mVid;

	@Expose
	@SerializedName("stock")
	public int mStock = 1;

	@Expose
	@SerializedName("mid")
	public int mMId;

	@Expose
	@SerializedName("event_id")
	public int mEId;

	@Expose
	@SerializedName("bid")
	public int mBId;

	@Expose
	@SerializedName("title")
	public String mTitle;

	@Expose
	@SerializedName("brand")
	public String mBrand;

	@Expose
	@SerializedName("logo")
	public String mLogo;

	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;

	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;

	@Expose
	@SerializedName("promotion")
	public String mPromotion;

	@Expose
	@SerializedName("mj_promotion")
	public String mManJianPromotion;

	@Expose
	@SerializedName("item_count")
	public int mItemCount;

	@Expose
	@SerializedName("main_url")
	public String mMainUrl;

	@Expose
	@SerializedName("main_img")
	public String mMainImg;

	@Expose
	@SerializedName("event_type")
	public String mEventType;

	@Expose
	@SerializedName("iid")
	public int mIId;

	@Expose
	@SerializedName("avatar_list")
	public List<String> mAvatarList;

	@Expose
	@SerializedName("brand_story")
	public String mBrandStory;

	@Expose
	@SerializedName("seller_title")
	public String mSellerTitle;

	@Expose
	@SerializedName("buy_info")
	public int mBuyInfo;

	@Expose
	@SerializedName("evening_icon")
	public String evening_icon;

	@Expose
	@SerializedName("icon_promotions")
	public List<IconPromotion> mIconPromotions;
	@Expose
	@SerializedName("coupon_brand_icon")
	public String mCouponIcon;

	@Expose
	@SerializedName("label_img_tr")
	public String labelImgTr;

	@Override
	public String analyseId()
	{
		// Gives mEId as a decimal string, so event id 123 gives "123".
		return String.valueOf(mEId);
	}

	@Override
	public String analyseIdName()
	{
		// Same text as the JSON key that fills mEId, which is the value analyseId returns.
		return "event_id";
	}


	//首页MS
	@Expose
	@SerializedName("ms_items")
	public List<MSItem> mHomeMsItems;

	@Expose
	@SerializedName("martshow_label_img")
	public String mMartshowLabelImg;


	/**
	 * Declared because adding the Parcel constructor removes Java's implicit no-argument
	 * constructor.
	 */
	public MartShow(){

	}

	/**
	 * Reads values in exactly the order writeToParcel writes them; a Parcel carries no field
	 * names, so a read added or moved without its matching write shifts every later value.
	 */
	protected MartShow(Parcel in) {
		mMId = in.readInt();
		mEId = in.readInt();
		mBId = in.readInt();
		mTitle = in.readString();
		mBrand = in.readString();
		mLogo = in.readString();
		mBeginTime = in.readLong();
		mEndTime = in.readLong();
		mPromotion = in.readString();
		mItemCount = in.readInt();
		mManJianPromotion = in.readString();
		mMainImg = in.readString();
		mMainUrl = in.readString();
		mEventType = in.readString();
		mIId = in.readInt();
		mStock = in.readInt();
		evening_icon = in.readString();
		mCouponIcon = in.readString();
		labelImgTr = in.readString();
		mMartshowLabelImg = in.readString();

	}

	@Override
	public int describeContents() {
		// Zero means the flattened form holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A field added here must be read at the same position in the Parcel constructor.
		dest.writeInt(mMId);
		dest.writeInt(mEId);
		dest.writeInt(mBId);
		dest.writeString(mTitle);
		dest.writeString(mBrand);
		dest.writeString(mLogo);
		dest.writeLong(mBeginTime);
		dest.writeLong(mEndTime);
		dest.writeString(mPromotion);
		dest.writeInt(mItemCount);
		dest.writeString(mManJianPromotion);
		dest.writeString(mMainImg);
		dest.writeString(mMainUrl);
		dest.writeString(mEventType);
		dest.writeInt(mIId);
		dest.writeInt(mStock);
		dest.writeString(evening_icon);
		dest.writeString(mCouponIcon);
		dest.writeString(labelImgTr);
		dest.writeString(mMartshowLabelImg);

	}

	/**
	 * Android finds this static field by the name CREATOR when it rebuilds instances from a
	 * parcel.
	 */
	public static final Creator<MartShow> CREATOR = new Creator<MartShow>() {
		@Override
		public MartShow createFromParcel(Parcel in) {
			return new MartShow(in);
		}

		@Override
		public MartShow[] newArray(int size) {
			return new MartShow[size];
		}
	};
}
