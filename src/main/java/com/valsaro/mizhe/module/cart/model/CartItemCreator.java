/*
 * Rebuilds a CartItem from a Parcel in exactly the order CartItem.writeToParcel wrote it. That
 * order is ten ints, twelve strings, two longs, the subtotal, the product list, two boolean bytes
 * and then the expenses. Each array is unpacked with a running index, so a value's position, not
 * its name, decides which field receives it. Fields that writeToParcel skips keep their
 * constructor defaults.
 */
package com.valsaro.mizhe.module.cart.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valsaro.mizhe.model.ExpensesInfo;
import com.valsaro.mizhe.model.Product;
import com.valsaro.mizhe.model.SubTotal;

import java.util.ArrayList;

final class CartItemCreator implements Parcelable.Creator<CartItem> {

	@Override
	public final CartItem createFromParcel(Parcel source) {
		CartItem cartItem = new CartItem();
		// The length 10 must match the count written, or readIntArray fails.
		int[] ints = new int[10];
		source.readIntArray(ints);
		int count = 0;
		cartItem.mMartId = ints[count++];
		cartItem.mEId = ints[count++];
		cartItem.mLimitNum = ints[count++];	
		cartItem.promotion_fee = ints[count++];
		cartItem.price = ints[count++];
		cartItem.price_off = ints[count++];
		cartItem.mCouponBrandStatus = ints[count++];
		cartItem.mCouponBrandId = ints[count++];
		cartItem.mCouponBrandFree = ints[count++];
		cartItem.mMyCouponBrandId = ints[count++];
		// Twelve slots, matching the strings written in the same order.
		String[] strings = new String[12];
		source.readStringArray(strings);
		count = 0;
		cartItem.mLogo = strings[count++];
		cartItem.mTitle = strings[count++];
		cartItem.mBrand = strings[count++];
		cartItem.mShipCity = strings[count++];
		cartItem.mEventType = strings[count++];
		cartItem.order_promotion_icon = strings[count++];
		cartItem.order_promotion_text = strings[count++];
		cartItem.promotion_fee_text = strings[count++];
		cartItem.mCouponBrandIcon = strings[count++];
		cartItem.couponBrandText = strings[count++];
		cartItem.mCouponBrandFreeText = strings[count++];
		cartItem.mNewMemberCrossText = strings[count++];
		long[] longs = new long[2];
		source.readLongArray(longs);
		count = 0;
		cartItem.mBeginTime = longs[count++];
        cartItem.mEndTime = longs[count++];
        // Class loaders let the nested Parcelables be instantiated while reading.
        cartItem.mSubTotal = source.readParcelable(SubTotal.class.getClassLoader());
        // readList appends into the list it is given, so a fresh list is created first; a null
        // list written by the other side comes back empty.
        cartItem.mProducts = new ArrayList<Product>();
        source.readList(cartItem.mProducts, Product.class.getClassLoader());
        // Any nonzero byte reads as true, matching the 1/0 that was written.
        cartItem.mHiddenTime = (source.readByte() != 0);
        cartItem.mIsForward = (source.readByte() != 0);
        // createTypedArrayList returns null when a null list was written.
        cartItem.mExpenses = source.createTypedArrayList(ExpensesInfo.CREATOR);
		return cartItem;
	}

	@Override
	public final CartItem[] newArray(int size) {
		// Array factory required by Parcelable.Creator for parceled arrays of CartItem.
		return new CartItem[size];
	}
}
