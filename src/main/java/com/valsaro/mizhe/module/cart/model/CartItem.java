/*
 * A cart group of products that share the JSON keys mid and event_id. Gson fills it through the
 * @SerializedName keys, and it travels between components as a Parcelable. isChecked and
 * setChecked derive and push a group-level check state from and to its products. clone copies the
 * header fields with an empty product list. writeToParcel writes a fixed order of values that
 * CartItemCreator must read back in the same order.
 */
package com.valsaro.mizhe.module.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.mizhe.model.ExpensesInfo;
import com.valsaro.mizhe.model.ManjianPromotion;
import com.valsaro.mizhe.model.MizheModel;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;

import java.util.ArrayList;

public class CartItem extends MizheModel implements Parcelable {
	
	@Expose
	@SerializedName("mid")
	public int mMartId;
	@Expose
	@SerializedName("event_id")
	public int mEId;
	/**
	 * Stays true when the JSON omits is_forward, since Gson keeps the default set by the
	 * no-argument constructor for missing keys.
	 */
	@Expose
	@SerializedName("is_forward")
	public boolean mIsForward = true;
	@Expose
	@SerializedName("expenses")
	public ArrayList<ExpensesInfo> mExpenses;
	@Expose
	@SerializedName("logo")
	public String mLogo;
	@Expose
	@SerializedName("title")
	public String mTitle;
	@Expose
	@SerializedName("brand")
	public String mBrand;
	@Expose
	@SerializedName("ship_city")
	public String mShipCity;
	@Expose
	@SerializedName("gmt_begin")
	public long mBeginTime;
	@Expose
	@SerializedName("gmt_end")
	public long mEndTime;
	@Expose
	@SerializedName("items")
	public ArrayList<Product> mProducts;
	@Expose
	@SerializedName("event_type")
	public String mEventType;
	@Expose
	@SerializedName("limit_num")
	public int mLimitNum;
	@Expose
	@SerializedName("hidden_time")
	public boolean mHiddenTime;
	public String seller_uid;
	public SubTotal mSubTotal;
	public int index;
	@Expose
	@SerializedName("mj_promotions")
	public ArrayList<ManjianPromotion> mManJianPromotion;
	@SerializedName("tax_fee")
	public int mTaxFee;
	@Expose
	public String order_promotion_icon;
	@Expose
	public String order_promotion_text;
	@Expose
	public int promotion_fee;
	@Expose
	public String promotion_fee_text;
	@Expose
	public int price;
	@Expose
	public int price_off;
	@Expose
	@SerializedName("order_coupon_brand_icon")
	public String mCouponBrandIcon;
	@Expose
	@SerializedName("coupon_brand_text")
	public String couponBrandText;
	@Expose
	@SerializedName("coupon_brand_status")
	public int mCouponBrandStatus;
	@Expose
	@SerializedName("coupon_brand_id")
	public int mCouponBrandId;
	@Expose
	@SerializedName("coupon_brand_fee")
	public int mCouponBrandFree;
	@Expose
	@SerializedName("coupon_brand_fee_text")
	public String mCouponBrandFreeText;
	@Expose
	@SerializedName("my_coupon_brand_id")
	public int mMyCouponBrandId;
	@Expose
	@SerializedName("cross_new_member_text")
	public String mNewMemberCrossText;
	
	/**
	 * Returns true only when the product list exists and every product is checked. An empty list
	 * gives true and a null list gives false.
	 */
	public boolean isChecked() {
		if (mProducts != null) {
			for(Product p : mProducts) {
				if(!p.isChecked())
					return false;
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Pushes the state onto every product; with a null list nothing happens.
	 */
	public void setChecked(boolean checked) {
		if (mProducts != null) {
			for(Product p : mProducts) {
				p.setChecked(checked);
			}
		}
	}
	
	/**
	 * Builds a new instance field by field rather than calling super.clone. seller_uid, index,
	 * mManJianPromotion and mTaxFee are not copied and keep their defaults.
	 */
	@Override
	public CartItem clone() {
		CartItem cartItem = new CartItem();
		cartItem.mMartId = mMartId;
		cartItem.mEId = mEId;
		cartItem.mLogo = mLogo;
		cartItem.mTitle = mTitle;
		cartItem.mBrand = mBrand;
		cartItem.mShipCity = mShipCity;
		cartItem.mBeginTime = mBeginTime;
		cartItem.mEndTime = mEndTime;
		// The copy gets a fresh empty product list, not the original's products.
		cartItem.mProducts = new ArrayList<Product>();
		cartItem.mSubTotal = mSubTotal;
		cartItem.mEventType = mEventType;
		cartItem.mLimitNum = mLimitNum;
		cartItem.order_promotion_text = order_promotion_text;
		cartItem.order_promotion_icon = order_promotion_icon;
		cartItem.promotion_fee_text = promotion_fee_text;
		cartItem.promotion_fee = promotion_fee;
		cartItem.price = price;
		cartItem.price_off = price_off;
		cartItem.mCouponBrandIcon = mCouponBrandIcon;
		cartItem.couponBrandText = couponBrandText;
		cartItem.mCouponBrandStatus = mCouponBrandStatus;
		cartItem.mCouponBrandId = mCouponBrandId;
		cartItem.mCouponBrandFree = mCouponBrandFree;
		cartItem.mCouponBrandFreeText = mCouponBrandFreeText;
		// mExpenses, like mSubTotal above, is shared by reference with the original.
		cartItem.mExpenses = mExpenses;
		cartItem.mMyCouponBrandId = mMyCouponBrandId;
		cartItem.mHiddenTime = mHiddenTime;
		cartItem.mIsForward = mIsForward;
		cartItem.mNewMemberCrossText = mNewMemberCrossText;
		return cartItem;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten ints in this order; CartItemCreator reads them into an int[10] by position. Adding a
		// field means changing both sides and both array sizes, since a length mismatch makes
		// readIntArray fail.
		dest.writeIntArray(new int[]{mMartId, mEId, mLimitNum, promotion_fee, price, price_off,
								mCouponBrandStatus, mCouponBrandId, mCouponBrandFree, mMyCouponBrandId});
		// Twelve strings follow the same rule; CartItemCreator reads them in this order into a
		// String[12].
		dest.writeStringArray(new String[]{mLogo, mTitle, mBrand, mShipCity, mEventType,
			order_promotion_icon, order_promotion_text, promotion_fee_text, mCouponBrandIcon, couponBrandText,
										mCouponBrandFreeText, mNewMemberCrossText});
		dest.writeLongArray(new long[]{mBeginTime, mEndTime});
		dest.writeParcelable(mSubTotal, 1);
		// writeList records each product's class, so the reader needs Product's class loader.
		dest.writeList(mProducts);
		// Booleans are written as one byte each, 1 for true and 0 for false.
		dest.writeByte((byte)(mHiddenTime ? 1 : 0));
		dest.writeByte((byte)(mIsForward ? 1 : 0));
		// Expenses are written as a typed list without class names, so reading needs
		// ExpensesInfo.CREATOR. mManJianPromotion, mTaxFee, seller_uid and index are not parceled.
		dest.writeTypedList(mExpenses);
	}
	
	/**
	 * Android looks up this static CREATOR to rebuild instances written by writeToParcel.
	 */
	public static final Parcelable.Creator<CartItem> CREATOR = new CartItemCreator();
}
