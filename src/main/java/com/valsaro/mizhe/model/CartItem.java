/*
 * Gson and Parcelable model of one cart group: a merchant's products with its time window,
 * promotion, discount and shop-coupon fields, plus a SubTotal. The checked state comes from the
 * products rather than being stored. writeToParcel and CREATOR pack fields into fixed-size int,
 * String and long arrays, whose order must match on both sides. clone copies the scalar fields but
 * starts with an empty product list.
 */
package com.valsaro.mizhe.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartItem extends MizheModel implements Parcelable {

    @Expose
    @SerializedName("mid")
    public int mMartId;

    @Expose
    @SerializedName("event_id")
    public int mEId;

    @Expose
    @SerializedName("title")
    public String mTitle;

    @Expose
    @SerializedName("brand")
    public String mBrand;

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
    @SerializedName("logo")
    public String mLogo;

    @Expose
    @SerializedName("ship_city")
    public String mShipCity;

    @Expose
    @SerializedName("event_type")
    public String mEventType;

    @Expose
    @SerializedName("limit_num")
    public int mLimitNum;

    @Expose
    public String order_promotion_text;

    @Expose
    public String order_promotion_icon;

    @Expose
    public String promotion_fee_text;

    @Expose
    public int promotion_fee;

    @Expose
    public int price;

    @Expose
    public int price_off;
    
    /**
     * 满减促销信息
     */
    @Expose
    @SerializedName("mj_promotions")
    public ArrayList<ManjianPromotion> mManJianPromotion;
    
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
    @SerializedName("coupon_brand_fee_text")
    public String mCouponBrandFreeText;

    @Expose
    @SerializedName("coupon_brand_fee")
    public int mCouponBrandFree;

    @Expose
    @SerializedName("my_coupon_brand_id")
    public int mMyCouponBrandId;

    /**
     * 商品小计
     */
    public SubTotal mSubTotal;

    /**
     * True only when every product is checked. A null list gives false, while an empty list gives
     * true, since the loop never runs.
     */
    public boolean isChecked() {
        if (mProducts != null) {
            for (Product item : mProducts) {
                if (!item.isChecked()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pushes the flag down to each product. With a null list it does nothing, and isChecked stays
     * false.
     */
    public void setChecked(boolean check) {
        if (mProducts != null) {
            for (Product item : mProducts) {
            	item.setChecked(check);
            }
        }
    }

    @Override
    public CartItem clone() {
        CartItem c = new CartItem();
        c.mMartId = mMartId;
        c.mEId = mEId;
        c.mLogo = mLogo;
        c.mTitle = mTitle;
        c.mBrand = mBrand;
        c.mShipCity = mShipCity;
        c.mBeginTime = mBeginTime;
        c.mEndTime = mEndTime;
        c.mProducts = new ArrayList<Product>();
        c.mSubTotal = mSubTotal;
        c.mEventType = mEventType;
        c.mLimitNum = mLimitNum;
        c.order_promotion_text = this.order_promotion_text;
        c.order_promotion_icon = this.order_promotion_icon;
        c.promotion_fee_text = this.promotion_fee_text;
        c.promotion_fee = promotion_fee;
        c.price = price;
        c.price_off = price_off;
        c.mCouponBrandIcon = this.mCouponBrandIcon;
        c.couponBrandText = this.couponBrandText;
        c.mCouponBrandStatus = this.mCouponBrandStatus;
        c.mCouponBrandId = this.mCouponBrandId;
        c.mCouponBrandFreeText = this.mCouponBrandFreeText;
        c.mCouponBrandFree = this.mCouponBrandFree;
        c.mMyCouponBrandId = this.mMyCouponBrandId;
        return c;
    }

    public static final Creator<CartItem> CREATOR = new Parcelable.Creator<CartItem>() {

        @Override
        public CartItem createFromParcel(Parcel src) {
            CartItem cart = new CartItem();
            // Array sizes must match writeToParcel exactly, because readIntArray, readStringArray
            // and readLongArray throw when the stored length differs. Adding a field means growing
            // the array here and the literal there at the same index.
            int[] ints = new int[10];
            src.readIntArray(ints);
            cart.mMartId = ints[0];
            cart.mEId = ints[1];
            cart.mLimitNum = ints[2];
            cart.promotion_fee = ints[3];
            cart.price = ints[4];
            cart.price_off = ints[5];
            
            // Int indices 6 to 9 hold the shop-coupon values, in the same order as the write.
            cart.mCouponBrandStatus = ints[6];
            cart.mCouponBrandId = ints[7];
            cart.mCouponBrandFree = ints[8];
            cart.mMyCouponBrandId = ints[9];
            
            String[] strs = new String[11];
            src.readStringArray(strs);
            cart.mLogo = strs[0];
            cart.mTitle = strs[1];
            cart.mBrand = strs[2];
            cart.mShipCity = strs[3];
            cart.mEventType = strs[4];
            cart.order_promotion_icon = strs[5];
            cart.order_promotion_text = strs[6];
            cart.promotion_fee_text = strs[7];
            
            // String indices 8 to 10 hold the shop-coupon texts.
            cart.mCouponBrandIcon = strs[8];
            cart.couponBrandText = strs[9];
            cart.mCouponBrandFreeText = strs[10];
            
            long[] longs = new long[2];
            src.readLongArray(longs);
            cart.mBeginTime = longs[0];
            cart.mEndTime = longs[1];
            // SubTotal and the products come after the three arrays, in the order writeParcelable
            // and writeList put them.
            cart.mSubTotal = (SubTotal) src.readParcelable(SubTotal.class.getClassLoader());
            cart.mProducts = new ArrayList<Product>();
            src.readList(cart.mProducts, Product.class.getClassLoader());
            return cart;
        }

        @Override
        public CartItem[] newArray(int size) {
            return new CartItem[size];
        }
    };

    public CartItem() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int arg1) {
        // The index order here defines the reads in CREATOR. For example, price goes at int index
        // 4 and mEndTime at long index 1.
        parcel.writeIntArray(new int[] { mMartId, mEId, mLimitNum, promotion_fee, price, price_off, mCouponBrandStatus, mCouponBrandId, mCouponBrandFree, mMyCouponBrandId });
        parcel.writeStringArray(new String[]{mLogo, mTitle, mBrand, mShipCity, mEventType, order_promotion_icon, order_promotion_text, promotion_fee_text, mCouponBrandIcon, couponBrandText, mCouponBrandFreeText});
        parcel.writeLongArray(new long[] { mBeginTime, mEndTime });
        parcel.writeParcelable(mSubTotal, 1);
        parcel.writeList(mProducts);
    }
}
